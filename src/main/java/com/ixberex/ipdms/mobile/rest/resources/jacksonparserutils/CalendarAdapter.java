/*
 * Converts between Calendar and text for JAXB by handing both directions to one DateUtils built
 * around a SimpleDateFormat. The no-argument constructor uses the same yyyy-MM-dd'T'HH:mm:ss
 * pattern as the Jackson serializer and deserializer, and the other constructor accepts any
 * pattern.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import com.ixberex.ipdms.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class CalendarAdapter extends XmlAdapter<String, Calendar> {

	private DateUtils du;
	
	public CalendarAdapter() {
		this.du = new DateUtils(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
	}
	
	public CalendarAdapter(String dateFormat) {
		this.du = new DateUtils(new SimpleDateFormat(dateFormat));
	}
	
	public DateUtils getDu() {
		return du;
	}

	@Override
	public Calendar unmarshal(String dateString) throws Exception {
		return du.toCalendar(dateString);
	}

	@Override
	public String marshal(Calendar calendar) throws Exception {
		return du.toString(calendar);
	}

}
