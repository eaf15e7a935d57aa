/*
 * Defines five fixed document kinds as commons-lang ValuedEnum constants, each pairing a display
 * name with an int code. The int constants give the raw codes for storage or switch statements,
 * while the TipoDocumento instances are the enum objects built from those codes.
 */
package com.ixberex.ipdms.comum.wrapper.documento;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Tipos de Documento associados à Instrução/Tramitação
 *
 */
public class TipoDocumento extends ValuedEnum {
	private static final long serialVersionUID = -5010102151044609614L;
	final static public int INSTRUCAO = 1;
	final static public int ASSOCIADO = 2;	
	final static public int TRAMITACAO = 3;
	final static public int TEMPLATE = 4;
	final static public int INSTRUCAO_TEMPLATE = 5;
	
	/**
	 * Each instance is created once at class load with a distinct value, so ValuedEnum's lookup by
	 * class and value resolves 3 to TIPO_TRAMITACAO.
	 */
	public static final TipoDocumento TIPO_INSTRUCAO = new TipoDocumento("Doc. Anexado Instrução", INSTRUCAO);
	public static final TipoDocumento TIPO_INSTRUCAO_ASSOCIADO = new TipoDocumento("Doc. Associado à Instrução", ASSOCIADO);
	public static final TipoDocumento TIPO_TRAMITACAO = new TipoDocumento("Doc. Anexado Tramitação", TRAMITACAO);
	public static final TipoDocumento TIPO_TEMPLATE = new TipoDocumento("Doc. Template", TEMPLATE);
	public static final TipoDocumento TIPO_INSTRUCAO_TEMPLATE = new TipoDocumento("Doc. Template Instrução", INSTRUCAO_TEMPLATE);
	
	/**
	 * Because the constructor is protected, new kinds can only be created here or in subclasses.
	 */
	protected TipoDocumento(String name, int value) {
		super(name, value);
	}	
}
