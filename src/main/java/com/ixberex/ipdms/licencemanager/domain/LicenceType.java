/*
 * The three kinds a licence can carry: DEV, TRIAL and PRODUCTION.
 */
package com.ixberex.ipdms.licencemanager.domain;

public enum LicenceType {

	DEV,
	TRIAL,
	PRODUCTION
}
