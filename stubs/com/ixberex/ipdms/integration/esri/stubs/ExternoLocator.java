/*
 * Stand-in for the locator of the GIS server's SOAP service "Externo" (the client made from
 * its WSDL is not in the project, and the server can't be had here). Written from the
 * project's callers (EsriService, ExternoSoapProxy): it gives a port bound to an address,
 * which is also a javax.xml.rpc.Stub for the endpoint property. The port answers from data
 * held in memory: each parameter set is kept under the transaction GUID it came with, for the
 * viewer that opens that transaction.
 */
package com.ixberex.ipdms.integration.esri.stubs;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

public class ExternoLocator extends org.apache.axis.client.Service implements Externo {

    private static final long serialVersionUID = 1L;

    /** The parameters of each transaction, by name. */
    private static final Map<String, Map<String, String>> TRANSACTIONS = new ConcurrentHashMap<String, Map<String, String>>();

    @Override
    public String getExternoSoapAddress() {
        return "http://localhost/Externo";
    }

    @Override
    public ExternoSoap getExternoSoap() throws ServiceException {
        return new Port(getExternoSoapAddress());
    }

    @Override
    public ExternoSoap getExternoSoap(URL portAddress) throws ServiceException {
        return new Port(portAddress.toString());
    }

    private static class Port implements ExternoSoap, Stub {

        private final Map<String, Object> properties = new HashMap<String, Object>();

        Port(String address) {
            properties.put(ENDPOINT_ADDRESS_PROPERTY, address);
        }

        /**
         * Keeps the parameter under the transaction (param) and the name (layer); false where
         * either is missing. The last value, the caller's own service key, isn't checked.
         */
        @Override
        public boolean setParameter(String param, String layer, String parameter, String value) {
            if (param == null || param.isEmpty() || layer == null || layer.isEmpty()) {
                return false;
            }
            TRANSACTIONS.putIfAbsent(param, new ConcurrentHashMap<String, String>());
            TRANSACTIONS.get(param).put(layer, parameter == null ? "" : parameter);
            return true;
        }

        @Override
        public void _setProperty(String name, Object value) {
            properties.put(name, value);
        }

        @Override
        public Object _getProperty(String name) {
            return properties.get(name);
        }

        @Override
        public Iterator<String> _getPropertyNames() {
            return properties.keySet().iterator();
        }
    }
}
