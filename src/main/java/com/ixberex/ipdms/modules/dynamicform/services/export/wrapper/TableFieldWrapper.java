/*
 * Cell for a table-of-fields value. Its own value is null; the main row shows idParent instead,
 * and the converter expands the indexed cells into a separate table section.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.wrapper;

import java.util.ArrayList;
import java.util.List;

public class TableFieldWrapper extends FieldWrapper {
	private List<IndexedFieldWrapper> fields;
	private int idParent;

	public TableFieldWrapper() {
	}

	public TableFieldWrapper(long id, String sigla, int idParent) {
		super(id, sigla, null);
		this.fields = new ArrayList<>();
		this.idParent = idParent;
	}

	public List<IndexedFieldWrapper> getFields() {
		return fields;
	}

	public void setFields(List<IndexedFieldWrapper> fields) {
		this.fields = fields;
	}

	public int getIdParent() {
		return idParent;
	}

}
