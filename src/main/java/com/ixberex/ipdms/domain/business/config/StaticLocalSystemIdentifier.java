/*
 * Implements ILocalSystemIdentifier by returning the string fixed at construction, null included,
 * on every call.
 */
package com.ixberex.ipdms.domain.business.config;

public class StaticLocalSystemIdentifier implements ILocalSystemIdentifier {

	private final String identifier;
	
	public StaticLocalSystemIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	@Override
	public String getIdentifier() {
		return identifier;
	}

}
