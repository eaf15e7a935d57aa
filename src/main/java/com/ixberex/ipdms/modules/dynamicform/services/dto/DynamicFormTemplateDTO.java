/*
 * Carries a dynamic form template across the service layer as plain values and arrays. It holds
 * the form's numeric and external ids, its texts, its field templates, its groups, and the layout
 * of the form itself. It has no logic beyond its getters and setters.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * Template of a dynamic form: its texts, its fields and groups, and the layout it is shown with.
 */
public class DynamicFormTemplateDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -2306651480993360285L;

	/**
	 * The id is a primitive long, so an unset id reads as 0, never as null.
	 */
	private long id;
	/**
	 * Kept as text and separate from the numeric id; nothing here links the two.
	 */
	private String externalId;
	private String description;
	private String title;
	private String subtitle;

	/**
	 * The arrays start as null, not empty, so code that loops over fields or groups has to handle
	 * null.
	 */
	private DynamicFieldTemplateDTO[] fields;
	private DynamicGroupFieldDTO[] groups;
	/**
	 * May be null, like the arrays, until a layout is set.
	 */
	private DynamicLayoutDTO selfLayout;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public DynamicFieldTemplateDTO[] getFields() {
		return fields;
	}

	public void setFields(DynamicFieldTemplateDTO[] fields) {
		this.fields = fields;
	}

	public DynamicGroupFieldDTO[] getGroups() {
		return groups;
	}

	public void setGroups(DynamicGroupFieldDTO[] groups) {
		this.groups = groups;
	}

	public DynamicLayoutDTO getSelfLayout() {
		return selfLayout;
	}

	public void setSelfLayout(DynamicLayoutDTO selfLayout) {
		this.selfLayout = selfLayout;
	}

}
