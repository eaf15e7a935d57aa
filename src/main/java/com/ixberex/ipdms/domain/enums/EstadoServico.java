/*
 * Typed set of service states on commons-lang ValuedEnum, each constant pairing a display name
 * with an int code from 0 to 5. Lookups go by name, by code, or by a code given as text.
 */
package com.ixberex.ipdms.domain.enums;

import org.apache.commons.lang.enums.ValuedEnum;
import org.apache.commons.lang.math.NumberUtils;

public class EstadoServico extends ValuedEnum {

    private static final long serialVersionUID = -1539372691000475264L;

    public static final int SEM_ESTADO_VALUE = 0;

    public static final int ACTIVO_VALUE = 1;

    public static final int FECHADO_VALUE = 2;

    public static final int DEFERIDO_VALUE = 3;

    public static final int INDEFERIDO_VALUE = 4;

    public static final int SUSPENSO_VALUE = 5;

    public static final EstadoServico SEM_ESTADO = new EstadoServico("Sem Estado", SEM_ESTADO_VALUE);

    public static final EstadoServico ACTIVO = new EstadoServico("Activo", ACTIVO_VALUE);

    public static final EstadoServico DEFERIDO = new EstadoServico("Deferido", DEFERIDO_VALUE);

    public static final EstadoServico INDEFERIDO = new EstadoServico("Indeferido", INDEFERIDO_VALUE);

    public static final EstadoServico FECHADO = new EstadoServico("Fechado", FECHADO_VALUE);

    public static final EstadoServico SUSPENSO = new EstadoServico("Suspenso", SUSPENSO_VALUE);

    protected EstadoServico(String name, int value) {
        super(name, value);
    }

    public static EstadoServico getEnum(String name) {
        return (EstadoServico) getEnum(EstadoServico.class, name);
    }

    public static EstadoServico getEnum(int value) {
        return (EstadoServico) getEnum(EstadoServico.class, value);
    }

    /**
     * Parses the text with NumberUtils.toInt, which yields 0 when the text is null or not a
     * number. So "3" gives DEFERIDO and "abc" gives SEM_ESTADO, while a number with no constant,
     * such as "9", gives null.
     */
    public static EstadoServico getEnumByValue(String value) {
        return getEnum(NumberUtils.toInt(value));
    }
}
