/*
 * Stores one time span of a domain Calendar, with start and end as java.util.Calendar values and a
 * link back to the owning calendar. The fully qualified name is needed because the simple name
 * Calendar means the domain class of this package.
 */
package com.ixberex.ipdms.modules.calendar.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A period of a calendar, from start to end.
 */
public class Period extends SimplePersistentObject {

	private static final long serialVersionUID = 1151357520618335640L;

	private Calendar calendar;
	private java.util.Calendar start;
	private java.util.Calendar end;

	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * setCalendar does not add this period to the calendar's periods set. The caller must set both
	 * sides of the link.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public java.util.Calendar getStart() {
		return start;
	}

	public void setStart(java.util.Calendar start) {
		this.start = start;
	}

	public java.util.Calendar getEnd() {
		return end;
	}

	public void setEnd(java.util.Calendar end) {
		this.end = end;
	}
}
