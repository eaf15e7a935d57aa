package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Reads a JSON string into a Calendar with the same pattern CalendarSerializer writes. A value
 * therefore round-trips at whole-second precision.
 */
public class CalendarDeserializer extends JsonDeserializer<Calendar> {
	
	private DateUtils du;
	
	public CalendarDeserializer() {
		// The pattern has seconds precision and no zone offset, so any millisecond or zone text is
		// not part of the expected input.
		this.du = new DateUtils(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
	}

	/**
	 * Method that can be called to ask implementation to deserialize
	 * JSON content into the value type this serializer handles.
	 * Returned instance is to be constructed by method itself.
	 *
	 * @param jp Parser used for reading JSON content
	 * @param ctxt Context that can be used to access information about
	 *   this deserialization activity.
	 */
	@Override
	public Calendar deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		//ISO-8601 format
		return du.toCalendar(jp.getText());
	}
	
}
