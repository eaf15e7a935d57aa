/*
 * Extends ServicoOnline with one ColaboradorInfo reference, which is read and written through a
 * plain getter and setter.
 */
package com.ixberex.guichetelectronico.domain.entity;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

public class SOAprovacaoCol extends ServicoOnline {
	
	private static final long serialVersionUID = 6812873989039548306L;
	
	/**
	 * The field is package-private, so classes in this package can use it without the accessors.
	 */
	ColaboradorInfo colaborador;

	public ColaboradorInfo getColaborador() {
		return colaborador;
	}

	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}

}
