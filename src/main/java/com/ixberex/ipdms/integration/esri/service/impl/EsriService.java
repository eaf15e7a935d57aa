/*
 * Adapts one SOAP port of the map server to the IEsriService calls. The constructor stores all
 * configuration in final fields and gets the port from ExternoLocator at the given URL, so nothing
 * changes after construction. Each setter maps onto the port's single four-string setParameter. It
 * sends the caller's per-display GUID, a configured field name as the layer, the value, and the
 * fixed guid given at construction. putGuid only makes a random id locally, and setZoom reuses the
 * SIG field name to build a condition.
 */
package com.ixberex.ipdms.integration.esri.service.impl;

import com.ixberex.ipdms.integration.esri.service.IEsriService;
import com.ixberex.ipdms.integration.esri.stubs.ExternoLocator;
import com.ixberex.ipdms.integration.esri.stubs.ExternoSoap;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.UUID;

import javax.xml.rpc.ServiceException;

public class EsriService 
    implements IEsriService
{

    /**
     * Fixed identifier sent as the last argument of every setParameter call; it is separate from
     * the per-display GUID that callers pass in.
     */
    private final String guid;
    private final URL serviceUrl;
    /**
     * Field name used both as the layer for setParameter and as the left side of the ZOOMTO
     * condition built in setZoom.
     */
    private final String fieldName;
    private final ExternoSoap service;
    private final String webUrl;
    private final String numeracao;
    private final String varianteFieldName;
    private final String designacaoFieldName;
    private final String processoFieldName;
    

    public EsriService(String guid, URL sericeUrl, String webUrl, String fieldName, String numeracao, String varianteFieldName, String designacaoFieldName, String processoFieldName) throws ServiceException
    {
	this.guid = guid;
	this.serviceUrl = sericeUrl;
	this.webUrl = webUrl;
	this.numeracao = numeracao;
	this.fieldName = fieldName;
	this.varianteFieldName = varianteFieldName;
	this.designacaoFieldName = designacaoFieldName;
	this.processoFieldName = processoFieldName;
	// Assigned last, from the serviceUrl field set above; if the locator throws ServiceException
	// the object is never built.
	service = new ExternoLocator().getExternoSoap(serviceUrl);
    }
    
    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#getGuid()
     */
    @Override
    public String getGuid() {
	return this.guid;
    }

    /**
     * @return the serviceUrl
     */
    public URL getServiceUrl() {
	return serviceUrl;
    }
    
    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#getNumeracao()
     */
    @Override
    public String getNumeracao() {
	return this.numeracao;
    }
    
    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#putGuid()
     */
    @Override
    public String putGuid() throws RemoteException {
	// Generated locally with no remote call, and each call returns a new value, so one display
	// must reuse it across every setter and the web URL.
	return UUID.randomUUID().toString();
    }

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#setParameter(java.lang.String, java.lang.String)
     */
    @Override
    public boolean setParameter(String generatedGuid, String value) throws RemoteException {
	return service.setParameter(generatedGuid, this.fieldName, value, this.guid);
    }
    
    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#setVarianteParameter(java.lang.String, java.lang.String)
     */
    @Override
    public boolean setVarianteParameter(String generatedGuid, String value) throws RemoteException {
	return service.setParameter(generatedGuid, this.varianteFieldName, value, this.guid);
    }
    
    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#setDesignacaoParameter(java.lang.String, java.lang.String)
     */
    @Override
    public boolean setDesignacaoParameter(String generatedGuid, String value) throws RemoteException {
	return service.setParameter(generatedGuid, this.designacaoFieldName, value, this.guid);
    }
    
    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#setNumeroProcessoParameter(java.lang.String, java.lang.String)
     */
    @Override
    public boolean setNumeroProcessoParameter(String generatedGuid, String value) throws RemoteException {
	return service.setParameter(generatedGuid, this.processoFieldName, value, this.guid);
    }

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.integration.esri.service.IEsriService#setZoom(java.lang.String, java.lang.String)
     */
    @Override
    public boolean setZoom(String generatedGuid, String value) throws RemoteException {
	// With fieldName SIG_ID and value 42 the condition becomes SIG_ID=42.
	String condition = this.fieldName + "=" + value;
	// ZOOMTO takes the layer position, so zooming goes through the same port operation as the
	// other parameters.
	return service.setParameter(generatedGuid, "ZOOMTO", condition, this.guid);
    }

    /**
     * @return the webUrl
     */
    @Override
    public String getWebUrl() {
	return webUrl;
    }

}
