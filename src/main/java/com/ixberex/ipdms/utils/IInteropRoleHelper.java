package com.ixberex.ipdms.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * Abstracao para um componente capaz de fornecer funcionalidades ligadas ao papel da instancia do IPDMS no processo de 
 * interoperabilidade IPDMS-IPDMS. 
 */
public interface IInteropRoleHelper {

	/**
	 * @return booleano informando se esta instancia do IPDMS eh receptora de solicitacao de interoperabilidade
	 */
	boolean isReceiverNS();
	
	/**
	 * Define os valores a serem inseridos no request.
	 * @param request objeto HTTP request
	 */
	void setValueInRequestNS(HttpServletRequest request);
}
