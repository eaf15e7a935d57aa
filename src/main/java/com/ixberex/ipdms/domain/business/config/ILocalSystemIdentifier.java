/*
 * Contract for supplying a string that identifies the local system.
 */
package com.ixberex.ipdms.domain.business.config;

public interface ILocalSystemIdentifier {
	public String getIdentifier();
}
