/*
 * Stand-in for the payment server's SOAP service of payments (the client made from its WSDL
 * is not in the project, and the server can't be had here). Written from the project's only
 * caller, SCGPServiceImpl; ServidorPagamentos answers it.
 */
package com.ixberex.pagamentos.webservices;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

import com.ixberex.pagamentos.webservices.domain.wrappers.EstadoPagamento;

public interface PagamentoWebService extends Remote {

    EstadoPagamento getEstadoPagamento(int idPagamento) throws RemoteException;

    boolean updatePagamento(int idPagamento, Calendar dataPagamento, String tipoPagamento, String numeroCheque,
                            boolean pago, int idEntidade) throws RemoteException;
}
