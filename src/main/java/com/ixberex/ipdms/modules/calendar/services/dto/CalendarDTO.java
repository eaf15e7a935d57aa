package com.ixberex.ipdms.modules.calendar.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;
import java.util.Calendar;

/**
 * A calendar. Without start and end it stands for a resource calendar, with them for a process
 * calendar; its periods follow.
 */
public class CalendarDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 462584674426811942L;

	private Long id;
	private String name;
	/**
	 * Calendar here is java.util.Calendar, imported, unlike the domain package where Calendar
	 * names its own class.
	 */
	private Calendar start;
	private Calendar end;
	/**
	 * An array, null until set rather than empty.
	 */
	private PeriodDTO[] periods;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(Calendar end) {
		this.end = end;
	}

	public PeriodDTO[] getPeriods() {
		return periods;
	}

	public void setPeriods(PeriodDTO[] periods) {
		this.periods = periods;
	}
}
