/*
 * Writes each Date field as a JSON string through a DateUtils built on the pattern
 * yyyy-MM-dd'T'HH:mm:ss. DateDeserializer reads that same pattern back.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a Date in the format CalendarSerializer writes a Calendar in.
 */
public class DateSerializer extends JsonSerializer<Date> {

	private DateUtils du;

	public DateSerializer() {
		// The pattern has no milliseconds and no zone, so the written value is cut to the second
		// and given in the JVM default time zone.
		this.du = new DateUtils(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
	}

	@Override
	public void serialize(Date date, JsonGenerator gen, SerializerProvider provider) throws IOException,
			JsonProcessingException {

		// The date is emitted as a JSON string value, not as a numeric timestamp.
		gen.writeString(du.toString(date));
	}

}
