/*
 * String constants used as attribute names: process id, process version, department id and three
 * auxiliary slots.
 */
package com.ixberex.ipdms.tramitacao;

public abstract class AttributesNames {
	
	public static final String ID_PROCESSO = "PROC_ID";
	public static final String VERSAO_PROCESSO = "PROC_VERSAO";
	public static final String ID_DEPARTAMENTO = "ID_DEPARTAMENTO"; 
	public static final String AUX1 = "AUX1";
	public static final String AUX2 = "AUX2";
	public static final String AUX3 = "AUX3";
}
