/*
 * Base for history entries that sort by start date, with Jackson choosing the subclass from a
 * "type" property: "etapa" maps to SoLogDTOMobile and "sub" to SubProcessoEntryDTOMobile.
 */
package com.ixberex.ipdms.mobile.entities;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Calendar;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({ 
	@JsonSubTypes.Type(value = SoLogDTOMobile.class, name = "etapa"),
	@JsonSubTypes.Type(value = SubProcessoEntryDTOMobile.class, name = "sub"), })
public abstract class HistoricoEtapaDTOMobile implements Comparable<HistoricoEtapaDTOMobile> {

	public abstract Calendar getCompareStartDateValue();

	public int compareTo(final HistoricoEtapaDTOMobile etapaSub) {

		// Entries sort earliest first; both start dates must be non-null or the comparison throws.
		final Calendar initDate1 = getCompareStartDateValue();
		final Calendar initDate2 = etapaSub.getCompareStartDateValue();
		return initDate1.compareTo(initDate2);
	}
}
