package com.ixberex.ipdms.modules.dynamicform.business;

/**
 * 
 * Tipo de campos disponiveis no sistema.
 *
 */
public enum FieldType {

	/**
	 * Campo que reserva uma linha para apresentar um <code>String</code>.
	 */
	STRING,
	
	/**
	 * Campo que reserva uma linha para apresentar um número.
	 */
	INTEGER,
	/**
	 * Campo que reserva uma linha para apresentar um calendário.
	 */
	DATE,
	/**
	 * Campo que reserva uma linha para apresentar uma lista de ações.
	 */
	RADIOINPUT,
	/**
	 * Campo que reserva uma linha para apresentar uma pequena lista.
	 */
	COMBOBOX,
	/**
	 * Campo que apresenta um ícone de alerta.
	 */
	ALERT,
	/**
	 * Campo para carregar de uma forma flexível uma dimensão à db
	 */
	NIVELDIMENSIONAL,
	/**
	 * Campo que oferece a funcionalidade para carregar uma morada estruturada.
	 */
	MORADA,
	/**
	 * Campo que oferece a funcionalidade para carregar uma dimensao que calcula os
	 * seus valores tendo em conta os níveis definidos.
	 */
	DIMENSAO,
	/**
	 * Campo que oferece a funcionalidade para carregar uma entidade do sistema.
	 */
	ENTIDADE,
	/**
	 * Campo que oferece a possibilidade de selecionar múltiplas opções dentro de um conjunto determinado
	 * de opções.
	 */
	MULTILINE,
	/**
	 * Campo que está preparado para receber valores de uma fonte externa.
	 */
	EXTERNALOPTION,
	
	/**
	 * Types from here on carry no description; the same type reserves the same kind of field.
	 */
	TABLEOFFIELDS,
	PHOTO,
	MULTIPLEPHOTO,
	COLABORADOR,
	ORGANICA, COMENTARIOPESSOAL, BOOLEAN, 
	/**
	 * Campo que oferece a funcionalidade para carregar um processo.
	 */
	PROCESS;
	
}
