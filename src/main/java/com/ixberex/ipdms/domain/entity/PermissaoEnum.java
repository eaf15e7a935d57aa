/*
 * Three permission levels used in process management, each tied to a fixed message resource key.
 */
package com.ixberex.ipdms.domain.entity;

/**
 * Niveis de permissoes usados na gestão de processos.
 */
public enum PermissaoEnum {
	NIVEL0("ipdms.processo.permissao.nivel0"),
	NIVEL1("ipdms.processo.permissao.nivel1"),
	NIVEL2("ipdms.processo.permissao.nivel2");
	
	private final String resourceKey;
	
	PermissaoEnum(String resourceKey) {
		this.resourceKey = resourceKey;
	}
	
	public String getResourceKey() {
		return this.resourceKey;
	}
	
	
}
