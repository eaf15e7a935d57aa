package com.ixberex.ipdms.mobile.entities.dynamicform;

/**
 * One option of a combo box or radio field: the value stored, the label shown and its order.
 */
public class OptionValueDTOMobile {

	private long id;
	private String value;
	private String label;
	/**
	 * order is an Integer and may be null, unlike id. value is what is stored, and label is only
	 * shown.
	 */
	private Integer order;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
