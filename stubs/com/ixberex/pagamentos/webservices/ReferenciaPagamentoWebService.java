/*
 * Stand-in for the payment server's SOAP service of payment references (the client made from
 * its WSDL is not in the project, and the server can't be had here). Written from the
 * project's only caller, SCGPServiceImpl; ServidorPagamentos answers it.
 */
package com.ixberex.pagamentos.webservices;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

import com.ixberex.pagamentos.webservices.domain.wrappers.ReferenciaPagamento;

public interface ReferenciaPagamentoWebService extends Remote {

    ReferenciaPagamento getReferencia(int idEntidade, long nifCliente, String nomeCliente, String naturezaReceita,
                                      String descNaturezaReceita, long valorServico, long valorIva, int iva, long montante,
                                      Calendar dataLimitePagamento, Calendar dataRegisto) throws RemoteException;
}
