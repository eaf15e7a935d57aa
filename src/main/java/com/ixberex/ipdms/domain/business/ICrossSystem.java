/*
 * Contract for objects carrying a UUID and a change time, plus a flag recording whether the change
 * time was set. UUID_PROP and CHANGED_PROP name those two properties as strings.
 */
package com.ixberex.ipdms.domain.business;

import java.util.Calendar;
import java.util.UUID;

public interface ICrossSystem {
	public static final String UUID_PROP = "uuid";
	public static final String CHANGED_PROP = "changed";

	public void setUuid(UUID uuid);

	public UUID getUuid();

	public void setChanged(Calendar changed);

	public Calendar getChanged();

	public boolean isChangedSet();
	
	public void markChangedSet();
}
