/*
 * Orders subclasses by the Calendar their getCompareStartDateValue returns, earliest first, as
 * HistoricoEtapaDTOMobile does but without any JSON type metadata.
 */
package com.ixberex.ipdms.mobile.entities;

import java.util.Calendar;

public abstract class HistoricoEtapaMobileComparator implements Comparable<HistoricoEtapaMobileComparator> {

	public abstract Calendar getCompareStartDateValue();

	public int compareTo(final HistoricoEtapaMobileComparator etapaSub) {

		final Calendar initDate1 = getCompareStartDateValue();
		final Calendar initDate2 = etapaSub.getCompareStartDateValue();
		return initDate1.compareTo(initDate2);
	}
}
