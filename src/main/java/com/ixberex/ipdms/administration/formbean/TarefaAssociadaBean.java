/*
 * Holds a task's id, title and three order numbers (general, specific and after-task) for a
 * process form, where 0 means an order is unset. valueOf builds a bean from a Tarefa with every
 * order at 0 and emUso false. setOrdenacao writes one order, chosen by a type name. getTipo and
 * getOrdem read back the first non-zero order, checking specific, then general, then after-task.
 * isUsed reports whether any order is non-zero.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.domain.enums.TarefaType;

import java.io.Serializable;

/**
 * Usada para mapear uma tarefa com diferentes tipos de ordenação requerido pelo
 * processo
 */
public class TarefaAssociadaBean implements Serializable {

	private static final long serialVersionUID = -8903926759251728689L;

	/** 
	 * Ordem padrão
	 */
	private final static Integer DEFAULT_ORDEM = 0;
	
	private long id;
	private String nome;
	private boolean emUso;
	private Integer ordenacaoGeral;
	private Integer ordenacaoEspecifica;
	private Integer ordenacaoExecucaoPosTarefa;

	/**
	 * Facilitador...
	 * 
	 * @param tarefa
	 * @return
	 */
	public static TarefaAssociadaBean valueOf(Tarefa tarefa) {
		// The Tarefa's title becomes nome. A null tarefa throws NullPointerException at getId.
		TarefaAssociadaBean tarefaAssociadaBean = new TarefaAssociadaBean();
		tarefaAssociadaBean.setEmUso(false);
		tarefaAssociadaBean.setId(tarefa.getId());
		tarefaAssociadaBean.setNome(tarefa.getTitulo());
		tarefaAssociadaBean.setOrdenacaoEspecifica(DEFAULT_ORDEM);
		tarefaAssociadaBean.setOrdenacaoExecucaoPosTarefa(DEFAULT_ORDEM);
		tarefaAssociadaBean.setOrdenacaoGeral(DEFAULT_ORDEM);
		return tarefaAssociadaBean;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isEmUso() {
		return emUso;
	}

	public String getNome() {
		return nome;
	}

	public Integer getOrdenacaoEspecifica() {
		return ordenacaoEspecifica;
	}

	public Integer getOrdenacaoGeral() {
		return ordenacaoGeral;
	}

	public void setEmUso(boolean emUso) {
		this.emUso = emUso;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setOrdenacaoEspecifica(Integer ordenacaoEspecifica) {
		this.ordenacaoEspecifica = ordenacaoEspecifica;
	}

	public void setOrdenacaoGeral(Integer ordenacaoGeral) {
		this.ordenacaoGeral = ordenacaoGeral;
	}

	/**
	 * @return the ordenacaoExecucaoPosTarefa
	 */
	public Integer getOrdenacaoExecucaoPosTarefa() {
		return ordenacaoExecucaoPosTarefa;
	}

	/**
	 * @param ordenacaoExecucaoPosTarefa
	 *            the ordenacaoExecucaoPosTarefa to set
	 */
	public void setOrdenacaoExecucaoPosTarefa(Integer ordenacaoExecucaoPosTarefa) {
		this.ordenacaoExecucaoPosTarefa = ordenacaoExecucaoPosTarefa;
	}

	public boolean isTarefaPosterior() {
		// Null and 0 both give false, so only a set after-task order marks the task as posterior.
		// Unboxing happens only after the null check.
		return (ordenacaoExecucaoPosTarefa!=null && (!(ordenacaoExecucaoPosTarefa == 0)));
	}
	
	/**
	 * Irá definir o tipo da tarefa e sua ordenação com base no tipo de tarefa
	 * @param tipo
	 * @param ordem
	 */
	public void setOrdenacao(String tipo, Integer ordem){
		// The type name picks exactly one slot and the other slots keep their values. Calling this
		// twice with different types therefore leaves two orders set, and getTipo then reports the
		// first one in its specific, general, after-task order. Unknown names throw
		// IllegalArgumentException.
		if (TarefaType.ETAPA_TAREFA_GERAL.isEquals(tipo)){
			setOrdenacaoGeral(ordem);
		} else if (TarefaType.ETAPA_TAREFA_ESPECIFICA.isEquals(tipo)){
			setOrdenacaoEspecifica(ordem);
		} else if (TarefaType.ETAPA_TAREFA_POSTERIOR.isEquals(tipo)){
			setOrdenacaoExecucaoPosTarefa(ordem);
		} else {
			throw new IllegalArgumentException("Tipo de tarefa desconhecido!");
		}
	}

	public boolean isUsed() {
		// Null also counts as used here, because equals against 0 fails for null.
		return !DEFAULT_ORDEM.equals(getOrdenacaoEspecifica()) ||
			!DEFAULT_ORDEM.equals(getOrdenacaoGeral()) ||
			!DEFAULT_ORDEM.equals(getOrdenacaoExecucaoPosTarefa());
	}
	
	/**
	 * Irá retornar o tipo de tarefa com base no tipo de ordenacao
	 * @return
	 */
	public String getTipo(){
		// With specific 0 and general 3, the specific check fails and GERAL is returned. With all
		// three at 0 the result is null.
		if (!DEFAULT_ORDEM.equals(getOrdenacaoEspecifica())){
			return TarefaType.ETAPA_TAREFA_ESPECIFICA.getName();
		} else if (!DEFAULT_ORDEM.equals(getOrdenacaoGeral())){
			return TarefaType.ETAPA_TAREFA_GERAL.getName();
		} else if (!DEFAULT_ORDEM.equals(getOrdenacaoExecucaoPosTarefa())){
			return TarefaType.ETAPA_TAREFA_POSTERIOR.getName();
		}
		
		return null;
	}
	
	/**
	 * Irá retornar a sequência da ordenação
	 * @return
	 */
	public Integer getOrdem() {
		// Uses the same precedence as getTipo, so both methods describe the same slot. When all
		// three are 0 the result is 0.
		if (!DEFAULT_ORDEM.equals(getOrdenacaoEspecifica())){
			return getOrdenacaoEspecifica();
		} else if (!DEFAULT_ORDEM.equals(getOrdenacaoGeral())){
			return getOrdenacaoGeral();
		} else if (!DEFAULT_ORDEM.equals(getOrdenacaoExecucaoPosTarefa())){
			return getOrdenacaoExecucaoPosTarefa();
		}
		
		return DEFAULT_ORDEM;
	}
}
