package com.ixberex.ipdms.integration.esri.service;

import java.rmi.RemoteException;

/**
 * Sets display parameters on the ESRI mapping server for one transaction GUID, then exposes the
 * web address the browser is sent to.
 */
public interface IEsriService {
    
    
    /**
     * @return guid
     */
    String getGuid();
    
    /**
     * @return configuration key of the numbering used for new SIG ids
     */
    public String getNumeracao();


    /**
     * @return unique transaction GUID for ESRI mapping server
     */
    String putGuid() throws RemoteException;

    
    /**
     * @param guid unique transaction GUID for ESRI mapping server
     * @param value sig id
     * @return result of ESRI service call
     */
    boolean setParameter(String guid, String value) throws RemoteException;
    
    
    /**
     * @param guid unique transaction GUID for ESRI mapping server
     * @param value variante
     * @return result of ESRI service call
     */
    boolean setVarianteParameter(String guid, String value) throws RemoteException;
    
    
    /**
     * @param guid unique transaction GUID for ESRI mapping server
     * @param value designacao
     * @return result of ESRI service call
     */
    boolean setDesignacaoParameter(String guid, String value) throws RemoteException;
    
    
    /**
     * @param guid unique transaction GUID for ESRI mapping server
     * @param value numero processo
     * @return result of ESRI service call
     */
    boolean setNumeroProcessoParameter(String guid, String value) throws RemoteException;
    

    /**
     * Display the selected object based on its SIG_ID field
     * @param guid unique transaction GUID for ESRI mapping server
     * @param value value of the SIG_ID field
     * @return result of ESRI service call
     */
    boolean setZoom(String guid, String value) throws RemoteException;


    /**
     * @return the webUrl
     */
    String getWebUrl();

}
