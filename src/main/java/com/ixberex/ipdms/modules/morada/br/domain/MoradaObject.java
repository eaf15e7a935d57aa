package com.ixberex.ipdms.modules.morada.br.domain;

import com.ixberex.html.IHtmlSelectOption;

/**
 * Base of the Brazilian address levels (Estado, Municipio): a code and a
 * name, shown as one option of a select (the name as title, the code as value).
 */
public abstract class MoradaObject implements IHtmlSelectOption {

	private static final long serialVersionUID = 6244021364938457361L;

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name is the visible title and the id is the option value; a null name gives a null
	 * title.
	 */
	public String getTitle() {
		return getName();
	}

	public String getValue() {
		return getId();
	}
}
