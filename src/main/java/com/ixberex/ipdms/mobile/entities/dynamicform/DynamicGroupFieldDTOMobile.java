package com.ixberex.ipdms.mobile.entities.dynamicform;

/**
 * The group a field is shown in: its id and label. The group's fields are not repeated here; each
 * field names its group.
 */
public class DynamicGroupFieldDTOMobile {

	/**
	 * Only id and label are carried, so the group's fields must be gathered from the fields that
	 * name it.
	 */
	private long id;
	private String label;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
