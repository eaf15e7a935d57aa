package com.ixberex.ipdms.services.entity.dto.processo;

import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

/**
 * The basic data of a process definition: content id, title and description.
 */
public class SimpleProcessoDTO extends ConteudoDTO {

	private static final long serialVersionUID = 392560537156377593L;

	/**
	 * The content id fields come from ConteudoDTO. Only titulo and descricao are declared here.
	 */
	private String titulo;
	private String descricao;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
