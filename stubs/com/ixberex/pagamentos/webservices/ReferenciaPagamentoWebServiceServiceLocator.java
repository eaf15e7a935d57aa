/*
 * Stand-in for the locator of the payment server's SOAP service of payment references (see
 * ReferenciaPagamentoWebService). Written from the project's only caller: it gives the
 * service at an endpoint address, answered in memory by ServidorPagamentos.
 */
package com.ixberex.pagamentos.webservices;

import javax.xml.rpc.ServiceException;

public class ReferenciaPagamentoWebServiceServiceLocator {

    private String address;

    public void setReferenciaPagamentoWebServiceEndpointAddress(String address) {
        this.address = address;
    }

    public ReferenciaPagamentoWebService getReferenciaPagamentoWebService() throws ServiceException {
        return new ServidorPagamentos(address);
    }
}
