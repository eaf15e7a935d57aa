/*
 * Fixed set of activity states as a commons-lang ValuedEnum, each with a name and an int code from
 * 1 to 7; lookups go by either one, and getList returns every state.
 */
package com.ixberex.ipdms.tramitacao.enums;

import java.util.List;

import org.apache.commons.lang.enums.ValuedEnum;

public class ActivityStatus extends ValuedEnum {

	private static final long serialVersionUID = 3601115025437508412L;

	public static final int ACTIVE_VALUE = 1;
	public static final int COMPLETE_VALUE = 2;
	public static final int DEFERRED_VALUE = 3;
	public static final int ERROR_VALUE = 4;
	public static final int NOTIFIED_VALUE = 5;
	public static final int SUSPEND_VALUE = 6;
	public static final int WAITING_VALUE = 7;

	/**
	 * Each constant registers itself with the ValuedEnum when the class initializes; names and
	 * codes must stay distinct for lookups to be unambiguous.
	 */
	public static final ActivityStatus ACTIVE = new ActivityStatus("ACTIVE", ACTIVE_VALUE);
	public static final ActivityStatus COMPLETE = new ActivityStatus("COMPLETE", COMPLETE_VALUE);
	public static final ActivityStatus DEFERRED = new ActivityStatus("DEFERRED", DEFERRED_VALUE);
	public static final ActivityStatus ERROR = new ActivityStatus("ERROR", ERROR_VALUE);
	public static final ActivityStatus NOTIFIED = new ActivityStatus("NOTIFIED", NOTIFIED_VALUE);
	public static final ActivityStatus SUSPEND = new ActivityStatus("SUSPEND", SUSPEND_VALUE);
	public static final ActivityStatus WAITING = new ActivityStatus("WAITING", WAITING_VALUE);

	private ActivityStatus(String name, int value) {
		super(name, value);

	}

	/**
	 * Matches the exact name, for example "COMPLETE" gives COMPLETE; an unknown name gives null.
	 */
	public static ActivityStatus getEnum(String as) {
	        return (ActivityStatus) getEnum(ActivityStatus.class, as);
	  }

	    /**
	     * Matches the int code, for example 3 gives DEFERRED; codes outside 1 to 7 give null.
	     */
	    public static ActivityStatus getEnum(int as) {
	        return (ActivityStatus) getEnum(ActivityStatus.class, as);
	    }

	    public static List<ActivityStatus> getList() {
	        return getEnumList(ActivityStatus.class);
	    }

}
