/*
 * Base type that lets step logs and subprocess entries share one history list, ordered by each
 * entry's start date and told apart in JSON by a type property.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Calendar;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({
        // Jackson writes type etapa or sub with each entry and uses that value when reading to
        // pick the subclass.
        @JsonSubTypes.Type(value = SoLogDTOMobile.class, name = "etapa"),
        @JsonSubTypes.Type(value = SubProcessoEntryDTOMobile.class, name = "sub")
})
public abstract class HistoricoEtapaDTOMobile
        implements Comparable<HistoricoEtapaDTOMobile> {

    public abstract Calendar getCompareStartDateValue();

    @Override
    public int compareTo(HistoricoEtapaDTOMobile etapaSub) {
        final Calendar initDate1 = this.getCompareStartDateValue();
        final Calendar initDate2 = etapaSub.getCompareStartDateValue();
        // Calendar.compareTo compares millisecond instants, so an entry starting at 09:00 sorts
        // before one starting at 10:00. A null start date on either side throws
        // NullPointerException.
        return initDate1.compareTo(initDate2);

    }
}
