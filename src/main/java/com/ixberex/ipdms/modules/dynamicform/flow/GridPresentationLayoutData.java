/*
 * A node of the grid presentation tree. A field cell carries only the object, the root carries
 * only a cell array, and a group cell carries both.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.modules.dynamicform.domain.IRenderableObject;

public class GridPresentationLayoutData implements IPresentationLayoutData{
    private IRenderableObject object;
    private IPresentationLayoutData[][] data;

    

    public GridPresentationLayoutData(int rows, int cols) {
        // The array's runtime type is GridPresentationLayoutData[][], so each cell can hold only
        // that class or a subclass such as the instance variant.
        data = new GridPresentationLayoutData[rows][cols];
    }

    public GridPresentationLayoutData(IRenderableObject object) {
    	this.object = object;
	}

	public GridPresentationLayoutData(IRenderableObject object, int numbOfRows, int numbOfCols) {
		this(numbOfRows,numbOfCols);
		this.object = object;
	}

	public IRenderableObject getObject() {
        return object;
    }

    public void setObject(IRenderableObject object) {
        this.object = object;
    }

    public IPresentationLayoutData[][] getData() {
        return data;
    }

    public void setData(GridPresentationLayoutData[][] data) {
        this.data = data;
    }
}
