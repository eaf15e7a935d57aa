/*
 * Table field whose grid of cells is created empty in the constructor and then filled by
 * zero-based indices.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableFieldInstance extends FieldInstanceElement {

	private List<TableCell> headers;
	
	private List<TableRow> rows;

    /**
     * Builds columnNumber header cells and rowNumber rows of columnNumber cells each. For example,
     * setCellValue(1, 2, v) needs at least 2 rows and 3 columns, otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public TableFieldInstance(String name, int position, int rowNumber, int columnNumber) {
		super(name, position);
		
		headers = new ArrayList<TableCell>(columnNumber);
		
		for(int i = 0; i < columnNumber; i++) {
			headers.add(new TableCell());
		}
		
		rows = new ArrayList<TableRow>(rowNumber);
		
		for(int i = 0; i < rowNumber; i++) {
			rows.add(new TableRow(columnNumber));
		}
	}
    
    /**
     * Returns the first header whose value equals name; for example, headers A and B give 1 for B.
     * A null name throws NullPointerException.
     */
    public int getColumnIndex(String name) {
    	for(int i = 0; i<headers.size(); i++) {
    		if(name.equals(headers.get(i).getValue())) {
    			return i;
    		}
    	}
    	
    	throw new IllegalArgumentException("No column with label "+name + " found");
    }

    public void setHeaderValue(int position, String value) {
    	headers.get(position).setValue(value);
	}
    
    public void setCellValue(int row, int column, String value) {
    	rows.get(row).getRowValues().get(column).setValue(value);
	}

	/**
	 * Rows are removed through the iterator, so any later row index refers to the shortened list.
	 */
	public void clearEmptyRows() {
		Iterator<TableRow> iterator = rows.iterator();
		
		while(iterator.hasNext()) {
			TableRow row = iterator.next();
			
			if(row.isEmpty()) {
				iterator.remove();
			}
		}
	}

}
