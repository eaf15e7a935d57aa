package com.ixberex.ipdms.mobile.entities;

/**
 * One answer a mobile user may give to a notification: its order among the answers, the text shown
 * and the lookup code sent back when responding.
 */
public class NotificationRespondMobile {

	/**
	 * All three values are kept as the text LookupValue gives them. Any sort on order therefore
	 * compares text, so "10" comes before "2".
	 */
	private String order;
	private String meaning;
	private String lookupCode;

	/**
	 * The no-argument constructor lets JSON deserialization create an empty instance before
	 * setting properties.
	 */
	public NotificationRespondMobile() {
	}

	public NotificationRespondMobile(String order, String meaning, String lookupCode) {
		this.order = order;
		this.meaning = meaning;
		this.lookupCode = lookupCode;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getLookupCode() {
		return lookupCode;
	}

	public void setLookupCode(String lookupCode) {
		this.lookupCode = lookupCode;
	}
}
