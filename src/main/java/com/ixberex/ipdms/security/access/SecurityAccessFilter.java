package com.ixberex.ipdms.security.access;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;

/**
 * Interface para usado pelo framework de autenticacao entre objetos do IPDMS
 * Os parametros genericos representa os tipos de conteudo a ser passado
 * ao filtro para ser executado. Um exemplo usando Objetos de Usuario com Conteudo para realizar
 * a checagem de autencicao. Trata-se de um padrao esperado que ira possibilitar qualquer
 * tipo de validacao entre quaisquer tipos de objetos (e.g, Usuario-Conteudo, Usuario-Grupo) entre outros
 * 
 *
 */
public interface SecurityAccessFilter<FROM, WHAT> {

	/**
	 * Realiza a autencicao de acordo com determinada checagem
	 * @param from
	 * @param to
	 * @throws AccessDeniedException
	 */
	public void doFilter(FROM from, WHAT to) throws AccessDeniedException;
	
}
