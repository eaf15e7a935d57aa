/*
 * Holds when an alert was created and the date at which it fires, linked to one Alert and
 * persisted through SimplePersistentObject. isTriggered checks the current clock against alertDate
 * on every call, so its answer changes over time without any stored state. equals accepts only
 * other DateAlertTrigger objects and then defers to the base rule.
 */
package com.ixberex.ipdms.modules.alert.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

/**
 * Triggers its alert once the alert date is reached.
 */
public class DateAlertTrigger extends SimplePersistentObject implements IAlertTrigger {

	private static final long serialVersionUID = -5390862474312917398L;

	private Calendar creationDate;
	private Calendar alertDate;
	private Alert alert;

	public Calendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}

	public Calendar getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(Calendar alertDate) {
		this.alertDate = alertDate;
	}

	public Alert getAlert() {
		return alert;
	}

	public void setAlert(Alert alert) {
		this.alert = alert;
	}

	/**
	 * True from the alert date on; never without a date.
	 */
	public boolean isTriggered() {
		// A null alertDate short-circuits to false before any comparison is made. Otherwise
		// !before(...) is true when now equals or is after alertDate, so the exact alert instant
		// already counts as triggered.
		return getAlertDate() != null && !Calendar.getInstance().before(getAlertDate());
	}

	@Override
	public boolean equals(Object obj) {
		// Objects of any other type are rejected before the base comparison runs. Keeping the base
		// hashCode stays consistent, because this check only narrows the base rule.
		if (obj instanceof DateAlertTrigger) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
