/*
 * Movement kinds, each with a Long code.
 */
package com.ixberex.ipdms.domain.enums;

public enum TipoMovimentoType {

    /**
     * Declaration order differs from the codes, so ordinal() does not match getValue():
     * TIPO_ENCERRAR has ordinal 0 but value 3.
     */
    TIPO_ENCERRAR(3), TIPO_SUSPENDER(4), TIPO_DELEGAR(2), TIPO_DARCONHECIMENTO(6), TIPO_ENCARREGAR(1), TIPO_TRAMITAR(5), TIPO_DEVOLVER(
            7), TIPO_RESUMIR(8), TIPO_AGUARDAR(9), TIPO_DARPARECER(10);

    private final Long value;

    private TipoMovimentoType(long value) {
        this.value = value;
    }

    public Long getValue() {
        return this.value;
    }
}
