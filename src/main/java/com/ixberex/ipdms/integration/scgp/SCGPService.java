package com.ixberex.ipdms.integration.scgp;

import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Service wrapper for consuming exclusively the operations
 * related with payment. Will proxy them to the interfaces defined by
 * ReferenciaPagamentoWebService and PagamentoWebService.
 */

public interface SCGPService {

	/**
	 * Creates a Referencia object trough the ReferenciaPagamentoWebService.
	 * 
	 * @param idEntidade
	 * @param nifCliente
	 * @param nomeCliente
	 * @param naturezaReceita
	 * @param descNaturezaReceita
	 * @param valorServico
	 * @param valorIva
	 * @param iva
	 * @param montante
	 * @param dataLimitePagamento
	 * @param dataRegisto
	 * @return A Referencia object with the generated reference and the id of the payment, or null if none was returned.
	 * @throws RemoteException 
	 */
	Referencia getReferencia(int idEntidade, long nifCliente, String nomeCliente, String naturezaReceita,
			String descNaturezaReceita, long valorServico, long valorIva, int iva, long montante,
			Calendar dataLimitePagamento, Calendar dataRegisto) throws RemoteException;

	/**
	 * Obtains the payment date by the payment id.
	 * 
	 * @param idPagamento
	 * @throws RemoteException 
	 */
	Calendar getDataPagamento(int idPagamento) throws RemoteException;

	/**
	 * Updates a payment trough the PagamentoWebService.
	 * 
	 * @param idPagamento
	 * @param dataPagamento
	 * @param tipoPagamento
	 * @param numeroCheque
	 * @param pago
	 * @param idEntidade
	 * @throws RemoteException 
	 */
	boolean updatePagamento(int idPagamento, Calendar dataPagamento, String tipoPagamento, String numeroCheque, boolean pago, int idEntidade) throws RemoteException;
	
}
