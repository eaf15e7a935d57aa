/*
 * Adds row and column counts to a dynamic layout, with setters and one-step add and remove
 * operations.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

public interface IDynamicFormGridLayout extends IDynamicLayout {

	void setNumbOfRows(int numbOfRows);

	int getNumbOfRows();

	void setNumbOfCols(int numbOfCols);

	int getNumbOfCols();

	void addColumn();

	void removeColumn();

	void addRow();

	void removeRow();

}
