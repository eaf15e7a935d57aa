package com.ixberex.ipdms.tramitacao;

import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

/**
 * One possible answer of a notification attribute: the code sent back, the text shown and the
 * position among the answers. Answers sort by that position.
 */
public class LookupValue implements Comparable<LookupValue>, Serializable {

	private static final long serialVersionUID = -3306245618934411207L;

	private final String lookupCode;

	private final String meaning;

	private final String order;

	/**
	 * No argument is checked. Null codes and null orders are allowed and sort first.
	 */
	public LookupValue(String lookupCode, String meaning, String order) {
		this.lookupCode = lookupCode;
		this.meaning = meaning;
		this.order = order;
	}

	public String getLookupCode() {
		return lookupCode;
	}

	public String getMeaning() {
		return meaning;
	}

	public String getOrder() {
		return order;
	}

	/**
	 * By order, then by code; a null order comes first.
	 */
	public int compareTo(LookupValue other) {
		// Orders are Strings, so they compare as text: "10" sorts before "9".
		int result = ObjectUtils.compare(this.order, other.order);
		return result != 0 ? result : ObjectUtils.compare(this.lookupCode, other.lookupCode);
	}
}
