/*
 * Stand-in for the payment server's answer to a reference request (see
 * ReferenciaPagamentoWebService): the reference made and the payment's id.
 */
package com.ixberex.pagamentos.webservices.domain.wrappers;

public class ReferenciaPagamento {

    private final String referenciagerada;
    private final Integer idpagamento;

    public ReferenciaPagamento(String referenciagerada, Integer idpagamento) {
        this.referenciagerada = referenciagerada;
        this.idpagamento = idpagamento;
    }

    public String getReferenciagerada() {
        return referenciagerada;
    }

    public Integer getIdpagamento() {
        return idpagamento;
    }
}
