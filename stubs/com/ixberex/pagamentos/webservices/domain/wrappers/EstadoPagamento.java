/*
 * Stand-in for the payment server's answer on a payment's state (see PagamentoWebService):
 * the date it was paid, or null while it is unpaid.
 */
package com.ixberex.pagamentos.webservices.domain.wrappers;

import java.util.Calendar;

public class EstadoPagamento {

    private final Calendar datapagamento;

    public EstadoPagamento(Calendar datapagamento) {
        this.datapagamento = datapagamento;
    }

    public Calendar getDatapagamento() {
        return datapagamento;
    }
}
