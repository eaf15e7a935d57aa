/*
 * Orders subclasses by the Calendar from getCompareStartDateValue, as HistoricoEtapaDTOMobile
 * does, but it carries no Jackson type tags and compares only with other
 * HistoricoEtapaMobileComparator instances.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import java.util.Calendar;

public abstract class HistoricoEtapaMobileComparator
        implements Comparable<HistoricoEtapaMobileComparator> {

    public abstract Calendar getCompareStartDateValue();

    @Override
    public int compareTo(HistoricoEtapaMobileComparator etapaSub) {
        final Calendar initDate1 = this.getCompareStartDateValue();
        final Calendar initDate2 = etapaSub.getCompareStartDateValue();
        return initDate1.compareTo(initDate2);

    }
}
