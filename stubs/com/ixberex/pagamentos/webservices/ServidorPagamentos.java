/*
 * Stand-in for the payment server behind PagamentoWebService and ReferenciaPagamentoWebService
 * (a billing service that can't be had here), holding its payments in memory. A reference is
 * made from the caller's data: the payment's id in 7 digits and 2 check digits over the
 * entity, the id and the amount. Every payment answers unpaid: the program can't set one paid
 * (updatePagamento refuses it); only a test's own call to registarPagamento may.
 */
package com.ixberex.pagamentos.webservices;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.rpc.ServiceException;

import com.ixberex.pagamentos.webservices.domain.wrappers.EstadoPagamento;
import com.ixberex.pagamentos.webservices.domain.wrappers.ReferenciaPagamento;

public class ServidorPagamentos implements PagamentoWebService, ReferenciaPagamentoWebService {

    private static final AtomicInteger IDS = new AtomicInteger();
    /** The entity of each payment, by id. */
    private static final Map<Integer, Integer> ENTIDADES = new ConcurrentHashMap<Integer, Integer>();
    /** The payment date of each paid payment, by id. */
    private static final Map<Integer, Calendar> PAGOS = new ConcurrentHashMap<Integer, Calendar>();

    ServidorPagamentos(String address) throws ServiceException {
        try {
            new URL(address);
        } catch (MalformedURLException e) {
            throw new ServiceException("Invalid endpoint address " + address, e);
        }
    }

    @Override
    public ReferenciaPagamento getReferencia(int idEntidade, long nifCliente, String nomeCliente, String naturezaReceita,
                                             String descNaturezaReceita, long valorServico, long valorIva, int iva, long montante,
                                             Calendar dataLimitePagamento, Calendar dataRegisto) {
        int id = IDS.incrementAndGet();
        ENTIDADES.put(id, idEntidade);
        String digits = String.format("%07d", id);
        int check = 98 - new BigInteger(Math.abs(idEntidade) + digits + Math.abs(montante) + "00").mod(BigInteger.valueOf(97)).intValue();
        return new ReferenciaPagamento(digits + String.format("%02d", check), id);
    }

    /** The payment's state: no date while unpaid; null for a payment this server never made. */
    @Override
    public EstadoPagamento getEstadoPagamento(int idPagamento) {
        return ENTIDADES.containsKey(idPagamento) ? new EstadoPagamento(PAGOS.get(idPagamento)) : null;
    }

    /** Refuses to set a payment paid; marking one of the entity's payments unpaid is accepted. */
    @Override
    public boolean updatePagamento(int idPagamento, Calendar dataPagamento, String tipoPagamento, String numeroCheque,
                                   boolean pago, int idEntidade) {
        Integer entidade = ENTIDADES.get(idPagamento);
        if (pago || entidade == null || entidade != idEntidade) {
            return false;
        }
        PAGOS.remove(idPagamento);
        return true;
    }

    /** For tests only, no code of the program calls it: the payment is paid on that date. */
    public static void registarPagamento(int idPagamento, Calendar dataPagamento) {
        if (!ENTIDADES.containsKey(idPagamento)) {
            throw new IllegalArgumentException("No payment " + idPagamento);
        }
        PAGOS.put(idPagamento, dataPagamento);
    }
}
