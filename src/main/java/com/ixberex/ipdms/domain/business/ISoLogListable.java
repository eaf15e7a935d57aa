/*
 * Contract for comparable items with a creation time, a log-entry flag and a system name.
 */
package com.ixberex.ipdms.domain.business;

import java.util.Calendar;

public interface ISoLogListable extends Comparable<ISoLogListable> {
	public Calendar getDataCriacao();
	
	public boolean isLogEntry();
	public String getSystemName();
}
