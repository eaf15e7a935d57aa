/*
 * Converts the JSON text of a date field into a java.util.Date. It uses a DateUtils built on the
 * pattern yyyy-MM-dd'T'HH:mm:ss, the same pattern DateSerializer uses.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads a Date in the format DateSerializer writes.
 */
public class DateDeserializer extends JsonDeserializer<Date> {

	private DateUtils du;

	public DateDeserializer() {
		// The format has no time zone set, so SimpleDateFormat reads the text in the JVM default
		// zone. The pattern stops at seconds.
		this.du = new DateUtils(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
	}

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {

		// jp.getText() is the text of the current token. Parsing, and any handling of text that
		// does not match the pattern, is left to DateUtils.toDate.
		return du.toDate(jp.getText());
	}

}
