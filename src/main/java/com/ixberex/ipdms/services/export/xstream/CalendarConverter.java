/*
 * Turns Calendar values into a single element text and back, using the pattern below: two-digit
 * day and month, four-digit year, then 24-hour time to the second. A null Calendar becomes an
 * empty element, and an empty element reads back as null.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class CalendarConverter implements Converter {

	/**
	 * The pattern stops at seconds, so milliseconds are lost on a round trip.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	@Override
	public boolean canConvert(Class type) {
		return Calendar.class.isAssignableFrom(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// With a null source no value is written, which is what lets unmarshal return null for the
		// resulting empty text.
		if(source != null)
			writer.setValue(dateFormat.format(((Calendar) source).getTime()));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String value = reader.getValue();

		// Null or empty text gives null; non-empty text that does not match the pattern raises a
		// ParseException, which is rethrown as a RuntimeException.
		if (StringUtils.isNotEmpty(value))
			try {
				// The new Calendar uses the default time zone and locale, and the parsed instant
				// is read in the format's default zone.
				Calendar c = Calendar.getInstance();
				c.setTime(dateFormat.parse(value));

				return c;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		return null;
	}

}
