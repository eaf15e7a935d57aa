package com.ixberex.ipdms.licencemanager.services.licence.bean;

import com.ixberex.ipdms.licencemanager.domain.LicenceType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Outcome of the licence-level checks; each failed check adds one warning.
 */
public class LicenceValidationResult {

	private String clientName;
	private String macAddress;
	private LicenceType licenceType;
	/**
	 * Kept as text exactly as read from the licence, not as a number.
	 */
	private String maxNumberOfSessions;
	private Calendar creationDate;

	private List<String> validationWarnings;

	/**
	 * @return the clientName
	 */
	public String getClientName() {
		return clientName;
	}

	/**
	 * @param clientName the clientName to set
	 */
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @param macAddress the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * @return the licenceType
	 */
	public LicenceType getLicenceType() {
		return licenceType;
	}

	/**
	 * @param licencetType the licenceType to set
	 */
	public void setLicenceType(LicenceType licencetType) {
		licenceType = licencetType;
	}

	public Calendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * @return the maxNumberOfSessions
	 */
	public String getMaxNumberOfSessions() {
		return maxNumberOfSessions;
	}

	/**
	 * @param maxNumberOfSessions the maxNumberOfSessions to set
	 */
	public void setMaxNumberOfSessions(String maxNumberOfSessions) {
		this.maxNumberOfSessions = maxNumberOfSessions;
	}

	/**
	 * @param validationWarnings the validationWarnings to set
	 */
	public void setValidationWarnings(List<String> validationWarnings) {
		this.validationWarnings = validationWarnings;
	}

	/**
	 * @return the validationWarnings
	 */
	public List<String> getValidationWarnings() {
		return validationWarnings;
	}

	/**
	 * Creates the list on first use, so a result with no warnings keeps a null list.
	 */
	public void addValidationWarning(String warning) {

		if (this.validationWarnings == null) {
			this.validationWarnings = new ArrayList<>();
		}
		this.validationWarnings.add(warning);
	}

	/**
	 * A null list and an empty list both mean no warnings, so the licence passed.
	 */
	public boolean isValid() {
		return this.validationWarnings == null || this.validationWarnings.isEmpty();
	}
}
