/*
 * Distribution modes as a ValuedEnum with codes 1 to 16. Each mode also carries a flag that says
 * whether it allows several responders. Lookup is only by the registered name string, which often
 * differs from the constant name. There is no lookup by code.
 */
package com.ixberex.ipdms.tramitacao.enums;

import org.apache.commons.lang.enums.EnumUtils;
import org.apache.commons.lang.enums.ValuedEnum;

public class TipoDistribuicao extends ValuedEnum {

    private static final long serialVersionUID = 8296771947689577864L;

    /**
     * The field initializer runs before each constructor body, so every mode defaults to true and
     * only the three-argument constructor can change it.
     */
    boolean multipleResponders = true;

	public static final int UMA_PAX_VALUE = 1;
	public static final int NPAX_1RESP_VALUE = 2;
	public static final int NPAX_TODAS_RESPOSTAS_VALUE = 3;
	public static final int TODOS_1RESP_VALUE = 4;
	public static final int TODOS_TODAS_RESPOSTAS_VALUE = 5;
	public static final int DINAMIC_VALUE = 6;
	public static final int NIVEL_VALUE = 7;
	public static final int VARIOSNIVEIS_VALUE = 8;
	public static final int INSTRUIU_VALUE = 9;
	public static final int HIRARQUICOOWNER_VALUE = 10;
	public static final int ASSIGNHANDLER_VALUE = 11;
	public static final int ORGANICAFUNCAO_VALUE = 12;
	public static final int GRUPO_NPAX_VALUE = 13;
	public static final int NOME_VALUE = 14;
	public static final int RESPONDEU_ETAPA_VALUE = 15;
	public static final int HIERARQUICA_VALUE = 16;

	/**
	 * The only mode built with multipleResponders false; its registered name is "1pax", not
	 * UMA_PAX.
	 */
	public static final TipoDistribuicao UMA_PAX = new TipoDistribuicao("1pax", UMA_PAX_VALUE,false);
	public static final TipoDistribuicao NPAX_1RESP = new TipoDistribuicao("NPAX1RESP", NPAX_1RESP_VALUE);
	public static final TipoDistribuicao NPAX_TODAS_RESPOSTAS = new TipoDistribuicao(
			"NPAXTRESP", NPAX_TODAS_RESPOSTAS_VALUE);
	public static final TipoDistribuicao TODOS_1RESP = new TipoDistribuicao("TODOS1RESP",
			TODOS_1RESP_VALUE);
	public static final TipoDistribuicao TODOS_TODAS_RESPOSTAS = new TipoDistribuicao(
			"TODOSTRESP", TODOS_TODAS_RESPOSTAS_VALUE);
	public static final TipoDistribuicao DINAMIC = new TipoDistribuicao("DINAMIC", DINAMIC_VALUE);
	public static final TipoDistribuicao NIVEL = new TipoDistribuicao("1NIVEL", NIVEL_VALUE);
	public static final TipoDistribuicao VARIOSNIVEIS = new TipoDistribuicao("VARIOSNIVEIS",
			VARIOSNIVEIS_VALUE);
	public static final TipoDistribuicao INSTRUIU = new TipoDistribuicao("DISTRIBUIRQINSTRUIU",
			INSTRUIU_VALUE);
	/**
	 * The registered name DISTRIBUIRHIERARQUICO pairs with HIRARQUICOOWNER_VALUE, code 10; a
	 * lookup must use that string.
	 */
	public static final TipoDistribuicao HIERARQUICOOWNER = new TipoDistribuicao(
			"DISTRIBUIRHIERARQUICO", HIRARQUICOOWNER_VALUE);
	public static final TipoDistribuicao ASSIGNHANDLER = new TipoDistribuicao("ASSIGNHANDLER",
			ASSIGNHANDLER_VALUE);
	public static final TipoDistribuicao ORGANICAFUNCAO = new TipoDistribuicao("ORGANICAFUNCAO",
			ORGANICAFUNCAO_VALUE);
	public static final TipoDistribuicao GRUPO_NPAX = new TipoDistribuicao("GRUPONPAX",
			GRUPO_NPAX_VALUE);
	public static final TipoDistribuicao NOME = new TipoDistribuicao("NOME",
			NOME_VALUE);
	public static final TipoDistribuicao RESPONDEU_ETAPA = new TipoDistribuicao("RESPONDEUETAPA",
			RESPONDEU_ETAPA_VALUE);
	public static final TipoDistribuicao HIERARQUICA = new TipoDistribuicao("HIERARQUICA",
			HIERARQUICA_VALUE);

	private TipoDistribuicao(String name, int value) {
		super(name, value);
	}

	/**
	 * Used when a mode needs to override the default multipleResponders flag.
	 */
	private TipoDistribuicao(String name, int value, boolean multipleResponders) {
		super(name, value);
		this.multipleResponders = multipleResponders;
	}

	/**
	 * Uses the registered name: "NPAX1RESP" gives NPAX_1RESP, while "NPAX_1RESP" gives null
	 * because no mode registered that string.
	 */
	public static TipoDistribuicao getEnum(String as) {
		return (TipoDistribuicao) EnumUtils.getEnum(TipoDistribuicao.class, as);
	}

	/**
	 * True for every mode except UMA_PAX, whose constructor passed false.
	 */
	public boolean isMultipleResponders () {
		return multipleResponders;
	}
}
