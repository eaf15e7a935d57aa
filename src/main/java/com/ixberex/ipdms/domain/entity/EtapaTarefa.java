/*
 * Records a task offered at a stage as an entity keyed by a nested stage-task pair, with the
 * task's type and position. Equality and hashing use only the Id, so tipo and ordem never affect
 * whether two entries match. The pair is created with the instance, so callers fill it through
 * getId() instead of building one.
 */
package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A task offered at a stage, with its type and its place (ordem) in the stage's list; the
 * stage-task pair is the key, made with the instance.
 */
public class EtapaTarefa implements Serializable {

	private static final long serialVersionUID = -3113788452190342437L;

	public static class Id implements Serializable {

		private static final long serialVersionUID = 3904961532279785022L;

		private Etapa etapa;
		private Tarefa tarefa;

		public Etapa getEtapa() {
			return etapa;
		}

		public void setEtapa(Etapa etapa) {
			this.etapa = etapa;
		}

		public Tarefa getTarefa() {
			return tarefa;
		}

		public void setTarefa(Tarefa tarefa) {
			this.tarefa = tarefa;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id other = (Id) obj;
				// Compares the stage first and then the task, each with its own equals; two nulls
				// count as equal.
				return new EqualsBuilder().append(etapa, other.getEtapa()).append(tarefa, other.getTarefa())
						.isEquals();
			}
			return false;
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(etapa).append(tarefa).toHashCode();
		}
	}

	/**
	 * Created eagerly, so getId().setEtapa(...) works on a fresh instance without a null check.
	 */
	private Id id = new Id();
	private String tipo;
	/**
	 * An Integer rather than an int, so an unset position stays null instead of becoming 0.
	 */
	private Integer ordem;

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EtapaTarefa) {
			return new EqualsBuilder().append(getId(), ((EtapaTarefa) obj).getId()).isEquals();
		}
		return false;
	}

	/**
	 * Kept in line with equals: it hashes the same Id, which in turn hashes the stage and the task
	 * in the same order.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}
}
