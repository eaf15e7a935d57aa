/*
 * Carries a dimension's designation, description, abbreviation and its levels as an array of
 * NivelDimensionalDTO, on top of the fields ConteudoDTO supplies.
 */
package com.ixberex.ipdms.services.entity.dto.dimensao;

import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

/**
 * A dimension with its levels, in order.
 */
public class DimensaoDTO extends ConteudoDTO {

	private static final long serialVersionUID = 2219358585830398481L;

	private String designacao;
	private String descricao;
	private String sigla;
	/**
	 * The setter stores the array without copying it, so the caller's array and this field are one
	 * and the same.
	 */
	private NivelDimensionalDTO[] niveis;

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public NivelDimensionalDTO[] getNiveis() {
		return niveis;
	}

	public void setNiveis(NivelDimensionalDTO[] niveis) {
		this.niveis = niveis;
	}
}
