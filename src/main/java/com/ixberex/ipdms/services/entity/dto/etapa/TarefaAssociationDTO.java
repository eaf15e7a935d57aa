/*
 * Links one TarefaDTO into a stage, with the task's position there and a type string.
 */
package com.ixberex.ipdms.services.entity.dto.etapa;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;
import com.ixberex.ipdms.services.entity.dto.tarefa.TarefaDTO;

/**
 * A task associated with a stage, with its order and type in that stage.
 */
public class TarefaAssociationDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -1812034309533684963L;

	private TarefaDTO tarefa;
	/**
	 * Boxed, so an unset position is null, not 0.
	 */
	private Integer order;
	/**
	 * Free text; nothing here checks it against a set of allowed values.
	 */
	private String type;

	public TarefaDTO getTarefa() {
		return tarefa;
	}

	public void setTarefa(TarefaDTO tarefa) {
		this.tarefa = tarefa;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
