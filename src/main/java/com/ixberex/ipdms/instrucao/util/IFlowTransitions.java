package com.ixberex.ipdms.instrucao.util;

/**
 * Constantes usadas na navegação dentro do fluxo de abertura de uma instrução.
 * 
 */
public interface IFlowTransitions {

	String USER_AUTHORIZED = "authorized";
	String USER_NOT_AUTHORIZED = "not-authorized";
	String OK = "success";
	String SAVE_ERROR = "save-error";
	String ERROR = "error";
	String BACK = "back";
	String JUMP_TO = "jump_to";
}
