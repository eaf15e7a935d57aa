/*
 * Grid-shaped form layout that keeps a row count and a column count and changes them one at a time
 * through add and remove calls. The remove calls refuse to go below zero. The setters and the
 * constructor store any value as given. The class also supplies its name resource key, an empty
 * layout data object and a fresh grid of the same kind.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

import com.ixberex.ipdms.modules.dynamicform.domain.exceptions.NegativeNumberException;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

public class GridLayout extends SimplePersistentObject implements IDynamicFormGridLayout {

	public static final String IPDMS_DYNAMICFORM_FORM_GRIDLAYOUT = "ipdms.dynamicform.form.gridlayout";

	private static final long serialVersionUID = 5387703359462361435L;

	private int numbOfRows;
	private int numbOfCols;

	public GridLayout() {
	}

	/**
	 * Arguments come columns first, then rows, which is the reverse of the field order above.
	 */
	public GridLayout(int numbOfCols, int numbOfRows) {
		this.numbOfCols = numbOfCols;
		this.numbOfRows = numbOfRows;
	}

	@Override
	public int getNumbOfCols() {
		return numbOfCols;
	}

	@Override
	public void setNumbOfCols(int numbOfCols) {
		this.numbOfCols = numbOfCols;
	}

	@Override
	public int getNumbOfRows() {
		return numbOfRows;
	}

	@Override
	public void setNumbOfRows(int numbOfRows) {
		this.numbOfRows = numbOfRows;
	}

	@Override
	public void addColumn() {
		numbOfCols++;
	}

	@Override
	public void removeColumn() {
		// The check runs before the decrement, so a count of 0 throws instead of becoming -1, and
		// a count already made negative through a setter also throws.
		if (numbOfCols <= 0) {
			throw new NegativeNumberException("Number of cols in grid layout must be a non-negative number");
		}
		numbOfCols--;
	}

	@Override
	public void addRow() {
		numbOfRows++;
	}

	@Override
	public void removeRow() {
		if (numbOfRows <= 0) {
			throw new NegativeNumberException("Number of rows in grid layout must be a non-negative number");
		}
		numbOfRows--;
	}

	@Override
	public String getNameResourceKey() {
		return IPDMS_DYNAMICFORM_FORM_GRIDLAYOUT;
	}

	@Override
	public ILayoutData createEmptyLayoutData() {
		return new GridLayoutData(0, 0);
	}

	@Override
	public IDynamicLayout createSimilar() {
		// Returns a new grid with zero rows and zero columns; the current counts are not carried
		// over.
		return new GridLayout();
	}

}
