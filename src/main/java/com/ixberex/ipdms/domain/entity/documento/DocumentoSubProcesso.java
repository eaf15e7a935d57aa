/*
 * Links one process document to one subprocess through a four-number value key, and keeps
 * references to the Documento and the ServicoOnline themselves beside it. Equality and hashing use
 * only the key, so two links with the same four numbers count as one link in sets and maps,
 * whatever objects they reference.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.domain.entity.ServicoOnline;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Makes a document of a process visible in a subprocess: the document's content number and
 * version with the subprocess's number and version form the key.
 */
public class DocumentoSubProcesso implements Serializable {

	private static final long serialVersionUID = 7355264785291366937L;

	/**
	 * Composite key held by value. The no-argument constructor leaves all four numbers at 0, so
	 * the key is filled only by the setters or by the four-argument constructor.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = -2617318924716001840L;

		private int numeroConteudo;
		private int versaoConteudo;
		private int numeroServico;
		private int versaoServico;

		public Id() {
		}

		public Id(int numeroConteudo, int versaoConteudo, int numeroServico, int versaoServico) {
			this.numeroConteudo = numeroConteudo;
			this.versaoConteudo = versaoConteudo;
			this.numeroServico = numeroServico;
			this.versaoServico = versaoServico;
		}

		public int getNumeroConteudo() {
			return numeroConteudo;
		}

		public void setNumeroConteudo(int numeroConteudo) {
			this.numeroConteudo = numeroConteudo;
		}

		public int getVersaoConteudo() {
			return versaoConteudo;
		}

		public void setVersaoConteudo(int versaoConteudo) {
			this.versaoConteudo = versaoConteudo;
		}

		public int getNumeroServico() {
			return numeroServico;
		}

		public void setNumeroServico(int numeroServico) {
			this.numeroServico = numeroServico;
		}

		public int getVersaoServico() {
			return versaoServico;
		}

		public void setVersaoServico(int versaoServico) {
			this.versaoServico = versaoServico;
		}

		/**
		 * Compares all four numbers field by field, so separately built keys match: new Id(12, 1,
		 * 40, 2) equals another new Id(12, 1, 40, 2), and differs from new Id(12, 2, 40, 2).
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id other = (Id) obj;
				return numeroConteudo == other.numeroConteudo && versaoConteudo == other.versaoConteudo
						&& numeroServico == other.numeroServico && versaoServico == other.versaoServico;
			}
			return false;
		}

		/**
		 * Hashes the same four numbers that equals compares, so equal keys give equal hashes.
		 * Changing a number after the key is put into a hash set changes its hash.
		 */
		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(numeroConteudo).append(versaoConteudo).append(numeroServico)
					.append(versaoServico).toHashCode();
		}
	}

	/**
	 * Starts as a fresh Id rather than null, so equals and hashCode can read a key before setId is
	 * called.
	 */
	private Id id = new Id();
	private Documento documento;
	private ServicoOnline servicoonline;

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public ServicoOnline getServicoonline() {
		return servicoonline;
	}

	public void setServicoonline(ServicoOnline servicoonline) {
		this.servicoonline = servicoonline;
	}

	/**
	 * Equal only to another DocumentoSubProcesso with an equal Id. Two links that differ only in
	 * documento or servicoonline are still equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoSubProcesso) {
			return new EqualsBuilder().append(getId(), ((DocumentoSubProcesso) obj).getId()).isEquals();
		}
		return false;
	}

	/**
	 * Built from the Id alone, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}
}
