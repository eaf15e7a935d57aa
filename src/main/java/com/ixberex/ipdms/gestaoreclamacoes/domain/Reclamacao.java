/*
 * Adds to the ServicoOnline process a complainant, held as a ColaboradorInfo reference, and a
 * free-text description. Both are plain properties with no checks, so either may be null.
 */
package com.ixberex.ipdms.gestaoreclamacoes.domain;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

/**
 * A complaint: a process filed by a collaborator (the complainant) with its description.
 */
public class Reclamacao extends ServicoOnline {

	private static final long serialVersionUID = -3313560617612962185L;

	private ColaboradorInfo reclamante;
	private String descricao;

	public ColaboradorInfo getReclamante() {
		return reclamante;
	}

	public void setReclamante(ColaboradorInfo reclamante) {
		this.reclamante = reclamante;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
