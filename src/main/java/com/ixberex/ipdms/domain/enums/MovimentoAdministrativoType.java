/*
 * Named set of administrative movement kinds on commons-lang Enum; each constant is identified
 * only by its lowercase name, with no numeric code.
 */
package com.ixberex.ipdms.domain.enums;

public class MovimentoAdministrativoType extends org.apache.commons.lang.enums.Enum {

    private static final long serialVersionUID = 1L;

    /**
     * Names must stay unique, since commons-lang Enum rejects a second constant with the same
     * name.
     */
    public static final MovimentoAdministrativoType REASSIGNAR = new MovimentoAdministrativoType("reassignar");

    public static final MovimentoAdministrativoType REABRIR_ETAPA = new MovimentoAdministrativoType("reabrir_etapa");

    public static final MovimentoAdministrativoType REABRIR_PROCESSO = new MovimentoAdministrativoType("reabrir_processo");

    public static final MovimentoAdministrativoType FECHAR_ETAPA = new MovimentoAdministrativoType("fechar_etapa");

    public static final MovimentoAdministrativoType FECHAR_PROCESSO = new MovimentoAdministrativoType("fechar_processo");

    protected MovimentoAdministrativoType(String name) {
        super(name);
    }
}
