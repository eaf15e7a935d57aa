/*
 * Adapts two remote payment web services to the SCGPService interface. The constructor builds a
 * stub for each service from its locator, pointed at the endpoint address passed in, and every
 * later call goes through those two stubs. Reference creation goes to the reference service, while
 * payment date lookups and payment updates go to the payment service. Remote replies are converted
 * to local types or returned as they are, a null reply becomes a null result, and RemoteException
 * from the stubs propagates to the caller.
 */
package com.ixberex.ipdms.integration.scgp.impl;

import com.ixberex.ipdms.integration.scgp.Referencia;
import com.ixberex.ipdms.integration.scgp.SCGPService;
import com.ixberex.pagamentos.webservices.PagamentoWebService;
import com.ixberex.pagamentos.webservices.PagamentoWebServiceServiceLocator;
import com.ixberex.pagamentos.webservices.ReferenciaPagamentoWebService;
import com.ixberex.pagamentos.webservices.ReferenciaPagamentoWebServiceServiceLocator;
import com.ixberex.pagamentos.webservices.domain.wrappers.EstadoPagamento;
import com.ixberex.pagamentos.webservices.domain.wrappers.ReferenciaPagamento;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.rpc.ServiceException;

public class SCGPServiceImpl implements SCGPService {

	private ReferenciaPagamentoWebService referenciaService;

	private PagamentoWebService pagamentoService;

	/**
	 * Each endpoint address is set before its stub is requested, so the stub is bound to the given
	 * address; a ServiceException from either locator aborts construction.
	 */
	public SCGPServiceImpl(String referenciaLocation, String pagamentoLocation) throws ServiceException {
		ReferenciaPagamentoWebServiceServiceLocator wsLocator = new ReferenciaPagamentoWebServiceServiceLocator();
		wsLocator.setReferenciaPagamentoWebServiceEndpointAddress(referenciaLocation);
		referenciaService = wsLocator.getReferenciaPagamentoWebService();

		PagamentoWebServiceServiceLocator pagamentoLocator = new PagamentoWebServiceServiceLocator();
		pagamentoLocator.setPagamentoWebServiceEndpointAddress(pagamentoLocation);
		pagamentoService = pagamentoLocator.getPagamentoWebService();

	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.integration.scgp.SCGPService#getReferencia(int, long, java.lang.String, java.lang.String, java.lang.String, long, long, int, long, java.util.Calendar, java.util.Calendar)
	 */
	@Override
	public Referencia getReferencia(int idEntidade, long nifCliente, String nomeCliente, String naturezaReceita,
			String descNaturezaReceita, long valorServico, long valorIva, int iva, long montante,
			Calendar dataLimitePagamento, Calendar dataRegisto) throws RemoteException {
		ReferenciaPagamento referencia = referenciaService.getReferencia(idEntidade, nifCliente, nomeCliente,
				naturezaReceita, descNaturezaReceita, valorServico, valorIva, iva, montante, dataLimitePagamento,
				dataRegisto);
		
		// A null reply from the remote service yields null rather than an empty Referencia, as the
		// interface documents.
		if (referencia == null) {
			return null;
		}
		
		return new Referencia(referencia.getReferenciagerada(), referencia.getIdpagamento());
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.integration.scgp.SCGPService#getDataPagamento(int)
	 */
	@Override
	public Calendar getDataPagamento(int idPagamento) throws RemoteException {
		EstadoPagamento estadoPagamento = pagamentoService.getEstadoPagamento(idPagamento);
		// A missing payment status yields null; otherwise the date comes from the status
		// unchanged.
		if (estadoPagamento == null) {
			return null;
		}
		
		return estadoPagamento.getDatapagamento();
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.integration.scgp.SCGPService#updatePagamento(int, java.util.Calendar, java.lang.String, java.lang.String, boolean, int)
	 */
	@Override
	public boolean updatePagamento(int idPagamento, Calendar dataPagamento, String tipoPagamento, String numeroCheque,
			boolean pago, int idEntidade) throws RemoteException {
		return pagamentoService.updatePagamento(idPagamento, dataPagamento, tipoPagamento, numeroCheque,
				pago, idEntidade);
	}
	
}
