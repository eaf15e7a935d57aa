/*
 * Describes a resource by its designation, unit, category, classification, rates, time zone and
 * calendar, as a persistent record with plain accessors and no checks. The calendar is the
 * calendar module's own Calendar type, not java.util.Calendar. The time zone is a
 * java.util.TimeZone.
 */
package com.ixberex.ipdms.modules.resources.domain;

import com.ixberex.ipdms.modules.calendar.domain.Calendar;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Set;
import java.util.TimeZone;

public class Resource extends SimplePersistentObject {
    private String designation;
    private Calendar calendar;
    private TimeZone timezone;
    private ResourceCategory category;
    private ResourceClassification classification;
    /**
     * Null until setRates runs. The getter returns the stored set itself, so adding to it changes
     * this resource's rates directly.
     */
    private Set<ResourceRate> rates;
    /**
     * A free-form string that is stored as given, with no check against any list of units.
     */
    private String unit;

    public String getDesignation() {
	return designation;
    }

    public void setDesignation(String designation) {
	this.designation = designation;
    }

    public Calendar getCalendar() {
	return calendar;
    }

    public void setCalendar(Calendar calendar) {
	this.calendar = calendar;
    }

    public TimeZone getTimezone() {
	return timezone;
    }

    public void setTimezone(TimeZone timezone) {
	this.timezone = timezone;
    }

    public Set<ResourceRate> getRates() {
	return rates;
    }

    public void setRates(Set<ResourceRate> rates) {
	this.rates = rates;
    }

    public ResourceClassification getClassification() {
	return classification;
    }

    public void setClassification(ResourceClassification classification) {
	this.classification = classification;
    }

    public ResourceCategory getCategory() {
	return category;
    }

    public void setCategory(ResourceCategory category) {
	this.category = category;
    }

    public String getUnit() {
	return unit;
    }

    public void setUnit(String unit) {
	this.unit = unit;
    }
}
