package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.StringUtils;

/**
 * One header or cell of a table field; a cell with no text counts as empty.
 */
@XStreamAlias("TableCell")
public class TableCell {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEmpty() {
		// Both null and "" count as empty; whitespace such as " " does not.
		return StringUtils.isEmpty(value);
	}
}
