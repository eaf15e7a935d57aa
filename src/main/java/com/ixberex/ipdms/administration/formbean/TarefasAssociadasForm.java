package com.ixberex.ipdms.administration.formbean;

import java.util.List;

import org.apache.struts.validator.ValidatorForm;

/**
 * Form that lists the tasks that can be associated; each bean carries its own ordering type.
 */
public class TarefasAssociadasForm extends ValidatorForm {

	private static final long serialVersionUID = 3303469134437047540L;
	private Integer numero;
	private String nome;
	/**
	 * This list is never initialised here, so it stays null until setTarefas is called.
	 */
	private List<TarefaAssociadaBean> tarefas;
	
	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}
	
	/**
	 * @return the numero
	 */
	public Integer getNumero() {
		return numero;
	}
	
	/**
	 * @return the tarefas
	 */
	public List<TarefaAssociadaBean> getTarefas() {
		return tarefas;
	}
	
	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	/**
	 * @param numero the numero to set
	 */
	public void setNumero(Integer numero) {
		this.numero = numero;
	}
	
	/**
	 * @param tarefas the tarefas to set
	 */
	public void setTarefas(List<TarefaAssociadaBean> tarefas) {
		this.tarefas = tarefas;
	}
	
}
