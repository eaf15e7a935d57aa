/*
 * Comment visibility kinds on commons-lang ValuedEnum, with codes 1 to 3, looked up by display
 * name or by code.
 */
package com.ixberex.ipdms.domain.enums;

import org.apache.commons.lang.enums.ValuedEnum;

public class TipoComentario extends ValuedEnum {

    private static final long serialVersionUID = 3649299925685345305L;

    public static final int PRIVADO_VALUE = 1;

    public static final int HIERARQUICO_VALUE = 2;

    public static final int PUBLIC_VALUE = 3;

    public static final TipoComentario PRIVADO = new TipoComentario("Privado", PRIVADO_VALUE);

    public static final TipoComentario HIERARQUICO = new TipoComentario("Comentários acessiveis à linha superior hierarquica",
            HIERARQUICO_VALUE);

    public static final TipoComentario PUBLIC = new TipoComentario("Público", PUBLIC_VALUE);

    private TipoComentario(String arg0, int arg1) {
        super(arg0, arg1);
    }

    /**
     * The name must match the full display text, such as "Privado"; anything else gives null.
     */
    public static TipoComentario getEnum(String name) {
        return (TipoComentario) getEnum(TipoComentario.class, name);
    }

    public static TipoComentario getEnum(int value) {
        return (TipoComentario) getEnum(TipoComentario.class, value);
    }

    /**
     * True only for codes that have a constant: 1, 2 or 3 give true, while 0 or 4 give false.
     */
    public static boolean exitsEnum(int value) {
        return getEnum(TipoComentario.class, value) != null ? true : false;
    }
}
