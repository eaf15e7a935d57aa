/*
 * Describes a resource by plain properties: its designation and unit, and its category,
 * classification and calendar as Long ids rather than objects. Its rates come as an array of
 * ResourceRateDTO, each carrying only a rate id, so turning them into RateDTO values needs a
 * lookup by those ids.
 */
package com.ixberex.ipdms.modules.resources.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A resource. Its category, classification, calendar and rates are given by id; the translator
 * loads them.
 */
public class ResourceDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 2374956137429788747L;

	private Long id;
	private String designation;
	private String unit;
	private Long categoryID;
	private Long classificationID;
	/**
	 * Despite the name, this holds a calendar id, not a calendar object.
	 */
	private Long calendar;
	/**
	 * The array is stored and returned as given, without a copy, so changes through either
	 * reference are shared; null is accepted.
	 */
	private ResourceRateDTO[] rates;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Long getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(Long categoryID) {
		this.categoryID = categoryID;
	}

	public Long getClassificationID() {
		return classificationID;
	}

	public void setClassificationID(Long classificationID) {
		this.classificationID = classificationID;
	}

	public Long getCalendar() {
		return calendar;
	}

	public void setCalendar(Long calendar) {
		this.calendar = calendar;
	}

	public ResourceRateDTO[] getRates() {
		return rates;
	}

	public void setRates(ResourceRateDTO[] rates) {
		this.rates = rates;
	}
}
