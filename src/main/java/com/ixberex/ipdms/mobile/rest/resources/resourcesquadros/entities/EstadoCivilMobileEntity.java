package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A civil status a client may choose: the text shown and its code.
 */
@XmlRootElement(name = "EstadoCivil")
public class EstadoCivilMobileEntity {

	/**
	 * Both fields stay null until set; JAXB reads and fills them through the public getter and
	 * setter pairs.
	 */
	private String descricao;
	private String codigo;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
