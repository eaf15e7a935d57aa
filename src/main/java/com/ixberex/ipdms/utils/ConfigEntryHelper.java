package com.ixberex.ipdms.utils;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Utilities to Get-Values from configEntryTable. 
 * If the key does not exist, some Exception will be thrown by the respective method invoke.
 */
public class ConfigEntryHelper {

	/**
	 * Null and empty values are both rejected, so a caller never gets an empty string back.
	 */
	public static String getStringValue(String configKey) throws BadConfigurationException {
		String value = RepositoryFactory.getConfigEntryRepository().getString(configKey);
		if (StringUtils.isEmpty(value))
			throw new BadConfigurationException("Config with key " + configKey + " not found or with empty value");
		return value;
	}

	/**
	 * A stored 0 cannot be told apart from a missing key, so zero is never a valid setting here.
	 */
	public static int getIntValue(String configKey) throws BadConfigurationException {
		int value = RepositoryFactory.getConfigEntryRepository().getInt(configKey);
		if (value == 0)
			throw new BadConfigurationException("Config with key " + configKey + " not found or with value 0");
		return value;
	}

	/**
	 * Any value other than a recognised true word such as "true", "yes" or "on" reads as false,
	 * but a missing key still throws.
	 */
	public static boolean getBooleanValue(String configKey) throws BadConfigurationException {
		return BooleanUtils.toBoolean(getStringValue(configKey));
	}

	/**
	 * Verify if a given configEntry exists by searching in repository for the possible existence of some value for it.
	 */
	public static boolean exists(String configKey) {
		// Unlike the getters this never throws; an empty value counts as absent.
		String value = RepositoryFactory.getConfigEntryRepository().getString(configKey);
		return !StringUtils.isEmpty(value);
	}
}
