package com.ixberex.ipdms.modules.alert.domain;

import com.ixberex.ipdms.persistence.IPersistent;

import java.util.Calendar;

/**
 * Condition that decides when its Alert becomes active. Alert.addTrigger sets the owning alert,
 * and Alert.isActive asks every trigger through isTriggered.
 */
public interface IAlertTrigger extends IPersistent {
	
	/**
	 * Returns a unique identifier for the alert trigger.
	 * 
	 * @return an integral number representing a unique identifier of the alert
	 *         trigger
	 */
	long getId();

	/**
	 * Assigns the specified identifier value to the alert trigger.
	 * 
	 * @param id
	 *            an integral number representing a unique identifier of the
	 *            alert trigger
	 */
	void setId(long id);
	
	/**
	 * Returns the date and time when the alert trigger was created.
	 * 
	 * @return the creation date and time.
	 */
	Calendar getCreationDate();
	
	/**
	 * Assigns the specified creation date and time of the alert trigger.
	 * 
	 * @param creationDate
	 *            the date and time of creation to be assigned to the alert
	 *            trigger
	 */
	void setCreationDate(Calendar creationDate);
	
	/**
	 * Returns true if the conditions to trigger an alert have been reached.
	 * 
	 * @return true if the conditions to trigger an alert have been reached,
	 *         otherwise, false.
	 */
	boolean isTriggered();
	
	/**
	 * Returns the alert to be triggered.
	 * 
	 * @return an {@code Alert} instance to be triggered.
	 */
	Alert getAlert();
	
	/**
	 * Assigns the specified {@code Alert} instance to this <code>IAlertTrigger</code>
	 * that will be triggered.
	 * 
	 * @param alert an {@code Alert} instance that will be triggered.
	 */
	void setAlert(Alert alert);
	
}
