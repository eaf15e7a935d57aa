/*
 * JAX-RPC service interface that hands out ExternoSoap ports, either at the default address or at
 * a given URL.
 */
package com.ixberex.ipdms.integration.esri.stubs;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface Externo extends Service {
    public String getExternoSoapAddress();

    public ExternoSoap getExternoSoap() throws ServiceException;

    public ExternoSoap getExternoSoap(URL portAddress) throws ServiceException;
}
