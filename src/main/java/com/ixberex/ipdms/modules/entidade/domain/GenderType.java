/*
 * A fixed set of genders, each carrying a Portuguese label and a numeric code, offered as text
 * through the IHtmlSelectOption getters.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.html.IHtmlSelectOption;

public enum GenderType implements IHtmlSelectOption {
    MALE("Masculino", 1), FEMALE("Feminino", 2), UNDETERMINED("Desconhecido", 0);
    private final int value;
    private final String name;

    GenderType(String name, int value) {
	this.value = value;
	this.name = name;
    }

    public String getTitle() {
	return this.name;
    }

    public String getValue() {
	return String.valueOf(value);
    }

    public static GenderType textValueOf(String value) {
	for (GenderType val : GenderType.values()) {
	    // Matches the code text exactly: "2" gives FEMALE, while "02" or "Feminino" ends in the
	    // exception. A null value throws NullPointerException here.
	    if (value.equals(val.getValue()))
		return val;
	}
	throw new IllegalArgumentException("No GenderType for value " + value);
    }
}
