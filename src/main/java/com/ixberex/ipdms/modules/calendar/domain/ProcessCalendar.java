/*
 * Adds a validity window to the domain Calendar and its periods, with start and end as
 * java.util.Calendar values. The setters accept any values, including null or an end before the
 * start.
 */
package com.ixberex.ipdms.modules.calendar.domain;

/**
 * The calendar of a process, valid from start to end.
 */
public class ProcessCalendar extends Calendar {

	private static final long serialVersionUID = -1745946271180372001L;

	private java.util.Calendar start;
	private java.util.Calendar end;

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
