/*
 * Binds string parameters so that a null or empty value reaches the statement as SQL NULL, while
 * other strings pass through unchanged.
 */
package com.ixberex.ipdms.integration.hibernate.type;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.hibernate.type.StringType;

public class StringEmpty2Null extends StringType {

	private static final long serialVersionUID = -4539912467006883747L;
	
	
	@Override
	public void set(PreparedStatement st, Object value, int index) throws SQLException {
		// A value that is not a String fails this cast with a ClassCastException.
		if(StringUtils.isEmpty((String)value)){
			st.setString(index,null);
		} else {
			st.setString(index, (String) value);
		}
	}

}
