package com.ixberex.ipdms.licencemanager.services.commons;

/**
 * Tags of the Licence Xml elements.
 *
 */
public enum LicenceXMLTags {

	/**
	 * Constant names are used as the XML element names, so renaming one changes the licence file
	 * format.
	 */
	Licence,
	Organization,
	InstallationMacAddress,
	LicenceType,
	LicenceCreationDate,
	Products,
	Product,
	ProductName,
	ProductVersion,
	BeginDate,
	ExpirationDate,
	MaxNumberOfSessions
}
