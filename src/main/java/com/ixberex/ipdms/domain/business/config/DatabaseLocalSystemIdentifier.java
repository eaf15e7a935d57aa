/*
 * Supplies the local system identifier by reading one fixed configuration entry from the
 * repository on every call, with no caching of the value.
 */
package com.ixberex.ipdms.domain.business.config;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.kcms.persistence.repository.IConfigentryRepository;

import org.apache.commons.lang.StringUtils;

public class DatabaseLocalSystemIdentifier implements ILocalSystemIdentifier {

	private static final String CONFIG_ENTRY = "LOCALSYSTEMID";

	private final IConfigentryRepository repository;

	public DatabaseLocalSystemIdentifier(final IConfigentryRepository config) {
		repository = config;
	}

	@Override
	public String getIdentifier() {
		final String value = repository.getString(CONFIG_ENTRY);
		// StringUtils.isEmpty treats both null and the empty string as missing, so callers never
		// receive a blank identifier.
		if(StringUtils.isEmpty(value)) {
			throw new BadConfigurationException("Config with key " + CONFIG_ENTRY + " not found or with empty value");
		}
		return value;
	}

}
