package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A type of document attached to a process (identity card, plan, ...), known by its sigla, with
 * the file extensions it accepts ("pdf,doc"; empty accepts any).
 */
public class TipoDocumentoAnexado extends SimplePersistentObject {

	private static final long serialVersionUID = -6672616404418011396L;

	private String sigla;
	private String descricao;
	/**
	 * Kept as the raw comma-separated string; nothing here splits or checks it.
	 */
	private String extensoes;

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getExtensoes() {
		return extensoes;
	}

	public void setExtensoes(String extensoes) {
		this.extensoes = extensoes;
	}

	/**
	 * Part of the key of VarianteTipoDocumentoAnexado, so types are equal by id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TipoDocumentoAnexado) {
			return super.equals(obj);
		}
		return false;
	}

	/**
	 * Delegates to the inherited hash so it stays consistent with the id-based equals.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
