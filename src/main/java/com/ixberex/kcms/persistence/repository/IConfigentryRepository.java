/*
 * Declares configuration lookups by property name: int values, optionally for a given version, a
 * string value, or a list of matching Configentry records.
 */
package com.ixberex.kcms.persistence.repository;

import com.ixberex.kcms.domain.Configentry;

import java.util.List;

public interface IConfigentryRepository {

	int getInt(String property);
	int getInt(int version, String property);
	
	String getString(String property);
	List<Configentry> getConfigs(String property);
}
