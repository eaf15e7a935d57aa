package com.ixberex.ipdms.mobile.entities.dynamicform;

import java.util.Calendar;

/**
 * A dynamic form template as the mobile API carries it: the form's own properties, copied by the
 * dtoMapper, and its fields, each translated by the mapper of its type. A client starts a process
 * with the form's id and a value for each field.
 */
public class DynamicFormTemplateDTOMobile {

	/**
	 * This is the id the getDynForm endpoints take, and the template id a client sends when
	 * starting a process.
	 */
	private long id;
	private String externalId;
	private String title;
	private String subtitle;
	private String description;
	private boolean active;
	/**
	 * creation goes through the registered CalendarSerializer, so it travels as text in the shared
	 * date format, not as a number.
	 */
	private Calendar creation;
	/**
	 * Each element is produced by the mapper of its field type, so the array may hold subtypes of
	 * the declared element type.
	 */
	private DynamicFieldTemplateDTOMobile[] fields;
	private DynamicValidatorDTOMobile[] validators;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Calendar getCreation() {
		return creation;
	}

	public void setCreation(Calendar creation) {
		this.creation = creation;
	}

	public DynamicFieldTemplateDTOMobile[] getFields() {
		return fields;
	}

	public void setFields(DynamicFieldTemplateDTOMobile[] fields) {
		this.fields = fields;
	}

	public DynamicValidatorDTOMobile[] getValidators() {
		return validators;
	}

	public void setValidators(DynamicValidatorDTOMobile[] validators) {
		this.validators = validators;
	}
}
