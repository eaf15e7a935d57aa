/*
 * Constant keys naming configuration entries for applications and profiles, UI settings, modules,
 * output, selection fields and interoperability.
 */
package com.ixberex.ipdms.comum.util;

public interface ConfigEntries
{
	// Aplicacoes e perfis
	String APLICACOES = "APLICACOES";
	String PERFIL_UI = "PERFILUI";
	String PERFIL_AD = "PERFIL_AD";
	
	String MAX_NOTIFICACOES = "MAX_NOTIFI";
	
	// UI config
	String LOGOTIPO = "LOGOTIPO";
	String RODAPE = "RODAPE";
	String SITETITLE = "SITETITLE";
	
	// Modulos
	String MODULOENTIDADE="MODENTIDADE";
	
	// Output conf.
	String OUTPUTDOCS="OUTPUTDOCS";
	
	// cbx
	String CAMPOSELECCAO = "CBX";
	
	/**
	 * The stored key text differs from the constant name, so search by value when tracing reads.
	 */
	String IS_SSL_ENABLED = "HTTPS_AVAILABLE";
	
	//interoperabilidade
	String INTEROP_RECEIVER_NODE = "IPDMS_INTEROP_RECEIVER_NODE";
}
