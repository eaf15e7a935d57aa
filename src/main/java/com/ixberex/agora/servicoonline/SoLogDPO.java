package com.ixberex.agora.servicoonline;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One log entry (step) of a process instance: its nid, which the log, document and location
 * services take back, and when the step began and ended.
 */
public class SoLogDPO implements Serializable {

	private static final long serialVersionUID = 3574850574729488816L;

	/**
	 * This is boxed, so an unset nid is null. The location service takes an int nid, so passing
	 * that null throws NullPointerException on unboxing.
	 */
	private Integer nid;
	/**
	 * Calendars are stored as given, not copied, so changing one after setting it changes this
	 * DPO.
	 */
	private Calendar begindate;
	private Calendar enddate;

	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	public Calendar getBegindate() {
		return begindate;
	}

	public void setBegindate(Calendar begindate) {
		this.begindate = begindate;
	}

	public Calendar getEnddate() {
		return enddate;
	}

	public void setEnddate(Calendar enddate) {
		this.enddate = enddate;
	}
}
