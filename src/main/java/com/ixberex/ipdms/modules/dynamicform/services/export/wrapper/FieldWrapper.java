/*
 * Holds one exported cell: the field template id, its sigla (which the converter writes as the
 * column header) and the value. Cells are ordered by ascending template id.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.wrapper;

public class FieldWrapper implements Comparable<FieldWrapper> {
	private long id;
	private String sigla;
	private String value;

	public FieldWrapper() {
	}

	public FieldWrapper(long id, String sigla, String value) {
		super();
		this.id = id;
		this.sigla = sigla;
		this.value = value;
	}

	public String getSigla() {
		return sigla;
	}

	public String getValue() {
		return value;
	}

	public long getId() {
		return id;
	}

	@Override
	public int compareTo(FieldWrapper arg) {
		return (int)(this.getId()-arg.getId());
	}

}
