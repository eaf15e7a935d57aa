/*
 * Stand-in for the locator of the payment server's SOAP service of payments (see
 * PagamentoWebService). Written from the project's only caller: it gives the service at an
 * endpoint address, answered in memory by ServidorPagamentos.
 */
package com.ixberex.pagamentos.webservices;

import javax.xml.rpc.ServiceException;

public class PagamentoWebServiceServiceLocator {

    private String address;

    public void setPagamentoWebServiceEndpointAddress(String address) {
        this.address = address;
    }

    public PagamentoWebService getPagamentoWebService() throws ServiceException {
        return new ServidorPagamentos(address);
    }
}
