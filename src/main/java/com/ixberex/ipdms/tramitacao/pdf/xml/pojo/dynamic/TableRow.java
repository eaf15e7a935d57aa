/*
 * Row of a table field with a fixed number of cells, each created empty, so addValue overwrites a
 * cell in place instead of inserting one.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("TableRow")
public class TableRow {

	private List<TableCell> rowValues;

	public TableRow(int size) {
		rowValues = new ArrayList<TableCell>(size);
	
		for (int i = 0; i < size; i++) {
			rowValues.add(new TableCell());
		}
	}

	public List<TableCell> getRowValues() {
		return rowValues;
	}

	public void addValue(String value, int position) {
		rowValues.get(position).setValue(value);
	}

	/**
	 * True when every cell reports empty, which includes a row with zero cells.
	 */
	public boolean isEmpty() {
		for(TableCell c : rowValues) {
			if(!c.isEmpty()) {
				return false;
			}
		}
		
		return true;
	}

}
