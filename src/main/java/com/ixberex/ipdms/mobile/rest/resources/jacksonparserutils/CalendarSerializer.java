package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes a Calendar as a JSON string in the zone-less pattern that CalendarDeserializer reads
 * back.
 */
public class CalendarSerializer extends JsonSerializer<Calendar> {
	
	private DateUtils du;
	
	public CalendarSerializer() {
		this.du = new DateUtils(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
	}

	/**
	 * Method that can be called to ask implementation to serialize
	 * values of type this serializer handles.
	 *
	 * @param cal Value to serialize; can <b>not</b> be null.
	 * @param gen Generator used to output resulting Json content
	 * @param provider Provider that can be used to get access to
	 *   context attributes for this serialization operation
	 */
	@Override
	public void serialize(Calendar cal, JsonGenerator gen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		
		// The pattern drops milliseconds, so a value read back by CalendarDeserializer keeps only
		// whole seconds.
		gen.writeString(du.toString(cal));
	}
	
}
