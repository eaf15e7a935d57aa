package com.ixberex.ipdms.modules.morada.ao.domain;

import com.ixberex.html.IHtmlSelectOption;

/**
 * Base of the Angolan address levels (Provincia, Municipio, Comuna, Localidade): a code and a
 * name, shown as one option of a select (the name as title, the code as value).
 */
public abstract class MoradaObject implements IHtmlSelectOption {

	private static final long serialVersionUID = -1180960404385620433L;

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

	public String getTitle() {
		return getName();
	}

	/**
	 * The value is the code, not the name, so two levels with the same name still give distinct
	 * option values.
	 */
	public String getValue() {
		return getId();
	}
}
