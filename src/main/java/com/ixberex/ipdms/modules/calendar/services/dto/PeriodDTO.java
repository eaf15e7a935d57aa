package com.ixberex.ipdms.modules.calendar.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;
import java.util.Calendar;

/**
 * A period of a calendar. A rate id makes it a resource period charged at that rate.
 */
public class PeriodDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 3119937995872094293L;

	private Long id;
	/**
	 * Calendar here is java.util.Calendar, through the import.
	 */
	private Calendar start;
	private Calendar end;
	/**
	 * Boxed, so null when no rate is set; only a non-null id marks a resource period.
	 */
	private Long rateID;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Long getRateID() {
		return rateID;
	}

	public void setRateID(Long rateID) {
		this.rateID = rateID;
	}
}
