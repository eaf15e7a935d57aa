/*
 * Notification states OPEN, CLOSED and CANCELED as a ValuedEnum with codes 1 to 3, looked up by
 * name or by code.
 */
package com.ixberex.ipdms.tramitacao.enums;

import java.util.List;

import org.apache.commons.lang.enums.ValuedEnum;

public class NotificationStatus extends ValuedEnum {

	private static final long serialVersionUID = 6943742845247292478L;

	public static final int OPEN_VALUE = 1;
	public static final int CLOSED_VALUE = 2;
	public static final int CANCELED_VALUE = 3;

	public static final NotificationStatus OPEN = new NotificationStatus("OPEN", OPEN_VALUE);
	public static final NotificationStatus CLOSED = new NotificationStatus("CLOSED", CLOSED_VALUE);
	public static final NotificationStatus CANCELED = new NotificationStatus("CANCELED", CANCELED_VALUE);

	private NotificationStatus(String name, int value) {
		super(name, value);
	}

	/**
	 * Case-sensitive name lookup: "OPEN" gives OPEN, "open" gives null.
	 */
	public static NotificationStatus getEnum(String as) {
	        return (NotificationStatus) getEnum(NotificationStatus.class, as);
	  }

	    /**
	     * Code lookup: 2 gives CLOSED; any code other than 1, 2 or 3 gives null.
	     */
	    public static NotificationStatus getEnum(int as) {
	        return (NotificationStatus) getEnum(NotificationStatus.class, as);
	    }

	    /**
	     * Returns the states in declaration order.
	     */
	    public static List<NotificationStatus> getList() {
	        return getEnumList(NotificationStatus.class);
	    }
}
