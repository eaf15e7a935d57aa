/*
 * Mailbox entry keyed by a composite Id of message number, user code and folder, with the sender,
 * a cancelled flag and a process reference as plain values. Identity rests entirely on the Id:
 * equals and hashCode delegate to it, and Id compares all three key fields by reflection. The
 * string constants name the entity and its properties.
 */
package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Mailbox implements Serializable {
	private static final long serialVersionUID = -5109629852004334924L;

	/**
	 * String names for the entity and its properties; each PROP_ value matches the capitalised
	 * accessor name, e.g. PROP_PROCESSO and getProcesso.
	 */
	public static final String REF = "Mailbox";

	public static final String PROP_PROCESSO = "Processo";

	public static final String PROP_ID = "Id";

	public static final String PROP_CANCELADA = "Cancelada";

	public static final String PROP_EMISSOR = "Emissor";

	private Id id;

	private Integer emissor;

	private Boolean cancelada;

	private String processo;

	/**
	 * Primary key.
	 */
	public static class Id implements Serializable {
		private static final long serialVersionUID = -3301874395914915754L;

		private int numeroMensagem;

		private int codUtilizador;

		private String folder;

		/**
		 * Default constructor.
		 */
		public Id() {
		}

		/**
		 * Constructor.
		 */
		public Id(int numeromensagem, int codutilizador, String folder) {
			setNumeroMensagem(numeromensagem);
			setCodUtilizador(codutilizador);
			setFolder(folder);
		}

		/**
		 * Accessor for numeroMensagem
		 */
		public int getNumeroMensagem() {
			return numeroMensagem;
		}

		/**
		 * Mutator for numeroMensagem
		 */
		public void setNumeroMensagem(int numeromensagem) {
			this.numeroMensagem = numeromensagem;
		}

		/**
		 * Accessor for codUtilizador
		 */
		public int getCodUtilizador() {
			return codUtilizador;
		}

		/**
		 * Mutator for codUtilizador
		 */
		public void setCodUtilizador(int codutilizador) {
			this.codUtilizador = codutilizador;
		}

		public String getFolder() {
			return folder;
		}

		public void setFolder(String folder) {
			this.folder = folder;
		}

		/**
		 * Reflection compares every non-static, non-transient field, so two keys match only when
		 * number, user code and folder all agree; a field added later would join the key
		 * automatically.
		 */
		public boolean equals(Object obj) {
			return EqualsBuilder.reflectionEquals(this, obj);
		}

		public int hashCode() {
			return HashCodeBuilder.reflectionHashCode(this);
		}

		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
	}

	public Mailbox() {
	}

	/**
	 * Constructor for primary key
	 */
	public Mailbox(Id id) {
		this.id = id;
	}

	/**
	 * Sets the key through the one-argument constructor, then the sender and cancelled flag;
	 * processo stays null.
	 */
	public Mailbox(Id id, Integer emissor, Boolean cancelada) {
		this(id);
		this.emissor = emissor;
		this.cancelada = cancelada;
	}

	/**
	 * Accessor for id
	 */
	public Id getId() {
		return this.id;
	}

	/**
	 * Mutator for id
	 */
	public void setId(Id id) {
		this.id = id;
	}

	/**
	 * Accessor for emissor
	 */
	public Integer getEmissor() {
		return this.emissor;
	}

	/**
	 * Mutator for emissor
	 */
	public void setEmissor(Integer emissor) {
		this.emissor = emissor;
	}

	/**
	 * Accessor for cancelada
	 */
	public Boolean getCancelada() {
		return this.cancelada;
	}

	/**
	 * Mutator for cancelada
	 */
	public void setCancelada(Boolean cancelada) {
		this.cancelada = cancelada;
	}

	public String getProcesso() {
		return processo;
	}

	public void setProcesso(String processo) {
		this.processo = processo;
	}

	/**
	 * The comparison is done by the primary key (id).
	 */
	public boolean equals(Object obj) {
		// With a null id the mailbox equals nothing, not even itself, so instances without a key
		// are never treated as duplicates.
		if (obj instanceof Mailbox && this.getId() != null) {
			return this.getId().equals(((Mailbox) obj).getId());
		}

		return false;
	}

	public int hashCode() {
		// Returns 0 for a null id, which stays consistent with equals because such instances equal
		// nothing.
		if (this.getId() != null)
			return this.getId().hashCode();

		return 0;
	}

	public String toString() {
		// Requires a non-null id; a mailbox built with the no-argument constructor throws
		// NullPointerException here until setId is called.
		return this.id.toString();
	}
}
