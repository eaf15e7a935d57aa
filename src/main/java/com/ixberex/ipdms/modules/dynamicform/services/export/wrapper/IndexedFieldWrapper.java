package com.ixberex.ipdms.modules.dynamicform.services.export.wrapper;

/**
 * One cell of a table of fields: its line (index) and the order of its column's field.
 */
public class IndexedFieldWrapper extends FieldWrapper {
	private int index;
	private int order;

	public IndexedFieldWrapper(long id, String sigla, String value) {
		super(id, sigla, value);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Cells sort by line, then by the order of their field within the line.
	 */
	@Override
	public int compareTo(FieldWrapper arg) {
		if (!(arg instanceof IndexedFieldWrapper)) {
			return super.compareTo(arg);
		}
		IndexedFieldWrapper other = (IndexedFieldWrapper) arg;
		if (index != other.getIndex()) {
			return index < other.getIndex() ? -1 : 1;
		}
		// Two cells with the same line and order compare as 0, so a sorted set keeps only one of
		// them.
		return order < other.getOrder() ? -1 : (order == other.getOrder() ? 0 : 1);
	}
}
