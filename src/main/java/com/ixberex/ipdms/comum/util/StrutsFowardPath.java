/*
 * Collects shared string constants used as logical outcome names. Being interface fields, they are
 * implicitly public, static and final, so any class can use them directly. Callers compare or look
 * up the string value, not the field name, so changing a value changes every use of that constant.
 */
package com.ixberex.ipdms.comum.util;

public interface StrutsFowardPath {

	/**
	 * The value carries a "ipdms-" prefix that the field name lacks.
	 */
	public static final String ERRO = "ipdms-erro";
	
	public static final String LIST = "list";
	
	public static final String OK = "ok";
	
	public static final String SUCESSO = "sucesso";
	
	public static final String SHOW = "show";
	
	public static final String NEWMAIL = "newmail";
	
	public static final String WRONGACCESS = "wrongaccess";
	
	public static final String REDIRECT = "redirect";
	
	public static final String DINAMIC = "dinamic";
	
	/**
	 * The value starts with a digit, "1nivel", unlike the field name.
	 */
	public static final String NIVEL = "1nivel";
	
	public static final String VARIOSNIVEIS = "variosniveis";
	
	public static final String DISTRIBUICAO = "distribuicao";
	
	public static final String RESPONDER = "responder";
	
	public static final String WORKLIST = "worklist";
	
	/**
	 * The value "delegarForm" is not the lowercase field name.
	 */
	public static final String DELEGAR = "delegarForm";
	
	public static final String VIEW = "view";
	
	public static final String VIEWBYPROCESS = "viewbyprocess";
	
	public static final String VIEWBYACTIVITY = "viewbyactivity";
	
	/**
	 * The value uses a hyphen, "search-form".
	 */
	public static final String SEARCHFORM = "search-form";
	
	public static final String GRUPONPAX = "gruponpax";
	
	public static final String NOME = "nome";
	
	public static final String RESPONDEUETAPA = "respondeuetapa";
	
	public static final String HIERARQUICA = "hierarquica";
	
	public static final String LISTDOCUMENTOS = "listdocumentos";
	
	public static final String LISTARDOCUMENTOS = "listardocumentos";
	
	public static final String EMITIRDOCUMENTO = "emitirdocumento";
	
	public static final String READALLCOMENTARIOS = "readallcomentarios";
	
	public static final String READALLATRIBUTOS = "readallatributos";
	
	public static final String READALL = "readall";
	
	public static final String VIEWSUSPENDED = "viewsuspended";
	
	public static final String HISTORICO = "historico";	
	
	public static final String HOMEPAGE = "homepage";	
	
	/**
	 * The value is hyphenated and plural, "passwords-erradas".
	 */
	public static final String PASSWORDSERRADA = "passwords-erradas";

	public static final String DISPLAY = "display";
	
	public static final String ETAPAS = "etapas";
	
	/**
	 * The value keeps camel case, "dadosRequerente", so lookups must match that exact case.
	 */
	public static final String DADOSREQUERENTE = "dadosRequerente";
	
	public static final String DOCUMENTOSANEXADOS = "documentosAnexados";
	
	public static final String DEFAULT = "default";
	
	public static final String RENDER = "render";
	
	public static final String SAVE = "save";
	
	public static final String EDIT = "edit";

	/**
	 * Underscores in the field names become hyphens in the values.
	 */
	public static final String LISTA_PROCESSOSREABRIR = "lista-processosreabrir";
	
	public static final String LISTA_PROCESSOSREABRIR_UTILDEP = "lista-processosreabrir-utildep";
	
	public static final String LISTA_PROCESSOSPENDENTES = "lista-processospendentes";

	/**
	 * The "-utildep" suffix separates this outcome from the plain pending-process list above.
	 */
	public static final String LISTA_PROCESSOSPENDENTES_UTILDEP = "lista-processospendentes-utildep";

}
