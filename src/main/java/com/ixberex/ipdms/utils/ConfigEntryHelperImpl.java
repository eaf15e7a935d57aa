package com.ixberex.ipdms.utils;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;

/**
 * The configuration entries as a bean ("configEntryHelper"): hands each lookup on to the static
 * ConfigEntryHelper, so both read the same configentry rows under the same rules.
 */
public class ConfigEntryHelperImpl implements IConfigEntryHelper {

	/**
	 * BadConfigurationException from the static helper passes through unchanged, so callers of the
	 * bean and of the static class see the same failures.
	 */
	@Override
	public String getStringValue(String key) throws BadConfigurationException {
		return ConfigEntryHelper.getStringValue(key);
	}

	@Override
	public boolean getBooleanValue(String key) throws BadConfigurationException {
		return ConfigEntryHelper.getBooleanValue(key);
	}
}
