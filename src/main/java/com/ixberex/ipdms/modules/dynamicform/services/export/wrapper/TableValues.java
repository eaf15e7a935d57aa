package com.ixberex.ipdms.modules.dynamicform.services.export.wrapper;

import java.util.List;
import java.util.Map;

/**
 * The values of one table of fields ready to be written: the table number, the column headers and
 * the cells of each line, keyed by line index.
 */
public class TableValues {
	private int id;
	private List<String> headers;
	/**
	 * The setters store the given list and map themselves, so later changes by the caller show
	 * here. Line order is whatever the map keeps.
	 */
	private Map<Integer, List<String>> lines;

	public void setId(int id) {
		this.id = id;
	}

	public List<String> getHeaders() {
		return headers;
	}

	public void setHeaders(List<String> headers) {
		this.headers = headers;
	}

	public Map<Integer, List<String>> getLines() {
		return lines;
	}

	public void setLines(Map<Integer, List<String>> lines) {
		this.lines = lines;
	}
}
