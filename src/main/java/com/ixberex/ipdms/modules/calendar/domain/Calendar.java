package com.ixberex.ipdms.modules.calendar.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A working calendar: the periods it is made of. A resource calendar holds periods with their
 * rates; a process calendar also has a start and an end.
 */
public abstract class Calendar extends SimplePersistentObject {

	private static final long serialVersionUID = 3340924227916549263L;

	private String name;
	/**
	 * Starts as an empty set, so getPeriods is non-null unless setPeriods is given null.
	 */
	private Set<Period> periods = new HashSet<Period>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Period> getPeriods() {
		return periods;
	}

	/**
	 * Replaces the set reference; the given set is not copied.
	 */
	public void setPeriods(Set<Period> periods) {
		this.periods = periods;
	}
}
