/*
 * Describes a group of dynamic fields: an id, an order, a label, the fields it contains as
 * relation DTOs, and its own layout and placement. Sorting, equality and hashing all use only
 * order and label, so those two act as the group's identity.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DynamicGroupFieldDTO extends AbstractEntityDTO implements Comparable<DynamicGroupFieldDTO> {

	private static final long serialVersionUID = -5677122005243218903L;

	private long id;
	private int order;
	private String label;

	private DynamicFieldTemplateRelationDTO[] fields;
	private DynamicLayoutDTO selfLayout;
	private DynamicLayoutDataDTO selfLayoutData;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public DynamicFieldTemplateRelationDTO[] getFields() {
		return fields;
	}

	public void setFields(DynamicFieldTemplateRelationDTO[] fields) {
		this.fields = fields;
	}

	/**
	 * Sorts by ascending order first: orders 2 and 5 give 2 - 5 = -3. Equal orders fall back to
	 * String.compareTo on the labels, which throws NullPointerException if either label is null.
	 * The difference is returned directly, so orders must stay clear of int limits or the
	 * subtraction wraps.
	 */
	@Override
	public int compareTo(DynamicGroupFieldDTO o) {
		if (o.getOrder() == this.getOrder()) {
			return this.getLabel().compareTo(o.getLabel());
		} else {
			return this.getOrder() - o.getOrder();
		}
	}

	/**
	 * Matches compareTo and hashCode by comparing only order and label, and two null labels count
	 * as equal. It ignores id, fields and layouts, so groups with different ids collapse into one
	 * entry in a hash set.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DynamicGroupFieldDTO) {
			DynamicGroupFieldDTO group = (DynamicGroupFieldDTO) obj;
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(this.order, group.getOrder());
			eqBuilder.append(this.label, group.getLabel());
			return eqBuilder.isEquals();

		}
		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.order).append(this.label).toHashCode();
	}

	public DynamicLayoutDataDTO getSelfLayoutData() {
		return selfLayoutData;
	}

	public void setSelfLayoutData(DynamicLayoutDataDTO selfLayoutData) {
		this.selfLayoutData = selfLayoutData;
	}

	public DynamicLayoutDTO getSelfLayout() {
		return selfLayout;
	}

	public void setSelfLayout(DynamicLayoutDTO selfLayout) {
		this.selfLayout = selfLayout;
	}

}
