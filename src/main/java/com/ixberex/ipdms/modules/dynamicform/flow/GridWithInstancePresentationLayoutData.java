/*
 * A grid cell that also carries a field instance, set by the presentation service from the map it
 * is given. The instance stays null when it was never set or the map had no entry for the field.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IRenderableObject;

public class GridWithInstancePresentationLayoutData extends GridPresentationLayoutData {
	private IGenericFieldInstance instance;
	
	public GridWithInstancePresentationLayoutData(IRenderableObject object, int numbOfRows, int numbOfCols) {
		super(object, numbOfRows, numbOfCols);
	}

	public GridWithInstancePresentationLayoutData(int rows, int cols) {
		super(rows, cols);
	}

	public GridWithInstancePresentationLayoutData(IRenderableObject object) {
		super(object);
	}

	public IGenericFieldInstance getInstance() {
		return instance;
	}

	public void setInstance(IGenericFieldInstance instance) {
		this.instance = instance;
	}

}
