package com.ixberex.ipdms.security.access;

import com.ixberex.ipdms.integration.spring.SpringAppContext;

/**
 * Aplicacao do Padrao Localizador de Servicos para localizacao do controlador de acesso do usuario.
 * 
 * Se necessario localizar outro tipo de servidor, e atenda aos requisitos de autenticacao entao deve ser adicionado
 * este ultimo no container Spring e mapear o metodo desejado para uso. 
 * @see SpringAppContext
 * 
 *
 */
public final class SecurityAccessLocator {
	
	/**
	 * Controllers are fetched from the Spring context on every call; the bean names must match the
	 * container configuration.
	 */
	public static SecurityAccessController getDocumentAccess(){
		return getAcessControllerByName("documentAccessController");
	}
	
	public static SecurityAccessController getServicoOnlineAccess(){
		return getAcessControllerByName("servicoOnlineAccessController");
	}
	
	public static SecurityAccessController getDocumentLockAccess(){
		return getAcessControllerByName("documentLockAccessController");
	}
	
	/**
	 * A bean of another type under this name fails with ClassCastException here.
	 */
	private static SecurityAccessController getAcessControllerByName(final String beanName){
		return (SecurityAccessController)SpringAppContext.getApplicationContext().getBean(beanName);
	}
	
	private SecurityAccessLocator(){}
}
