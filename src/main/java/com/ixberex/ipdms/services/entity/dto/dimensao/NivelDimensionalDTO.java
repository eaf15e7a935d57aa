/*
 * Serializable DTO that adds a designacao text and an ordem number to ConteudoDTO, read and
 * written through plain getters and setters.
 */
package com.ixberex.ipdms.services.entity.dto.dimensao;

import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

public class NivelDimensionalDTO extends ConteudoDTO {
	private static final long serialVersionUID = 8595520648349217443L;
	
	private String designacao;
	/**
	 * Null until set; unboxing it into an int before then throws.
	 */
	private Integer ordem;
	
	public String getDesignacao() {
		return designacao;
	}
	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}
	
	public Integer getOrdem() {
		return ordem;
	}
	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}
	
	
}
