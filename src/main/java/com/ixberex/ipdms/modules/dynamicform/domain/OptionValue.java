package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One option of an option field: the value stored and the label shown, with an optional order.
 * Options with the same value and label are the same option; they sort by order, the options
 * without one last, then by label.
 */
public class OptionValue extends SimplePersistentObject implements Comparable<OptionValue> {

	private static final long serialVersionUID = -7350934806466330006L;

	private String value;
	private String label;
	private Integer order;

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

	public OptionValue() {
	}

	public OptionValue(String value, String label) {
		this.value = value;
		this.label = label;
	}

	/**
	 * By order, the options without one last; then by label.
	 */
	public int compareTo(OptionValue other) {
		// Labels use the default null handling, so a null label sorts before any text. The value
		// is not compared, so two options with the same order and label compare as 0.
		int byOrder = ObjectUtils.compare(getOrder(), other.getOrder(), true);
		return byOrder != 0 ? byOrder : ObjectUtils.compare(getLabel(), other.getLabel());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OptionValue) {
			OptionValue other = (OptionValue) obj;
			// order is not part of equality or the hash, so changing an option's order keeps its
			// place in a HashSet.
			return new EqualsBuilder().append(getValue(), other.getValue()).append(getLabel(), other.getLabel())
					.isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getValue()).append(getLabel()).toHashCode();
	}
}
