/*
 * Turns a form template into a presentation tree for rendering, chosen by the form's layout type.
 * A linear layout yields a flat list of the form's fields. A grid layout yields a two-dimensional
 * array sized by the grid, with each field or group placed in the cell named by its 1-based row
 * and column. Each group cell holds its own grid of the group's fields. The overload that takes a
 * map of field instances builds the same grid but attaches to each field cell the instance found
 * for it in the map.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.exception.InvalidLayoutException;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DynamicFormPresentationService implements
	IDynamicFormPresentationService {
    private static final Log log = LogFactory.getLog(DynamicFormPresentationService.class);

    @Override
    public IPresentationLayoutData getPresentationLayout(DynamicFormTemplate form) {
	return getPresentationLayout(form, form.getFields(), form.getGroups());
    }

    @Override
    public IPresentationLayoutData getPresentationLayout(DynamicFormTemplate form, Collection<IDynamicFieldTemplate> fields, Collection<DynamicGroupField> groups) {

	// A null layout fails here with NullPointerException; the map overload instead ends in
	// InvalidLayoutException.
	if (form.getLayout() == null) {
	    throw new NullPointerException("Form layout is null");
	}

	if (form.getLayout() instanceof LinearLayout) {
	    // The linear path lists form.getFields() and ignores the fields and groups passed in.
	    return getLinearLayoutData(form);
	} else {
	    if (form.getLayout() instanceof GridLayout) {

		// A null map makes each field cell a plain GridPresentationLayoutData with no instance.
		return getGridLayoutData(form, fields, groups, null);

	    } else {
		throw new InvalidLayoutException("Form contains an invalid layout : " + form.getLayout());
	    }
	}
    }

    private IPresentationLayoutData getGridLayoutData(DynamicFormTemplate form, Collection<IDynamicFieldTemplate> fields, Collection<DynamicGroupField> groups, Map<IDynamicFieldTemplate, IGenericFieldInstance> map) {
	if (form.getLayout() instanceof GridLayout) {
	    GridLayout gridlayout = (GridLayout) form.getLayout();
	    GridPresentationLayoutData gpld = new GridPresentationLayoutData(gridlayout.getNumbOfRows(), gridlayout.getNumbOfCols());

	    for (IDynamicFieldTemplate f : fields) {
		if (f.getGroup() == null) {
		    GridLayoutData field_layoutdata = (GridLayoutData) f.getLayoutData();
		    IPresentationLayoutData fieldGpld = createGridPresentationLayout(f,map);
		    
		    // Layout data holds 1-based positions, so row 2, column 3 becomes cell [1][2]. Fields
		    // that belong to a group are skipped here and placed inside their group below.
		    assignArrayPositionWith(gpld, fieldGpld, gridlayout, field_layoutdata.getRow() - 1, field_layoutdata.getCol() - 1);
		}
	    }

	    // Groups are placed after the ungrouped fields, so a group set in the same cell as a field
	    // replaces that field.
	    for (DynamicGroupField g : groups) {
		GridLayoutData group_layoutdata = (GridLayoutData) g.getLayoutData();
		GridLayout groupLayout = (GridLayout) g.getLayout();
		GridPresentationLayoutData groupGpld = new GridPresentationLayoutData(g, groupLayout.getNumbOfRows(), groupLayout.getNumbOfCols());
		assignArrayPositionWith(gpld, groupGpld, gridlayout, group_layoutdata.getRow() - 1, group_layoutdata.getCol() - 1);
		for (IDynamicFieldTemplate grField : g.getFields()) {
		    GridLayoutData field_layoutdata = (GridLayoutData) grField.getLayoutData();
		    IPresentationLayoutData fieldGpld = createGridPresentationLayout(grField,map);
		    
		    // group fields are bounded by the group's own grid
		    assignArrayPositionWith(groupGpld, fieldGpld, groupLayout, field_layoutdata.getRow() - 1, field_layoutdata.getCol() - 1);
		}
	    }
	    return gpld;
	} else {
	    throw new InvalidLayoutException("Layout must be a grid Layout");
	}
    }

    private IPresentationLayoutData createGridPresentationLayout(IDynamicFieldTemplate f,
			Map<IDynamicFieldTemplate, IGenericFieldInstance> map) {
    	if (map==null){
    		return new GridPresentationLayoutData(f);
    	}else{
    		GridWithInstancePresentationLayoutData r = new GridWithInstancePresentationLayoutData(f);
    		// A field missing from the map gets a null instance rather than an error.
    		r.setInstance((GenericFieldInstance)map.get(f));
	    	return r;
    	}
	}

	private void assignArrayPositionWith(IPresentationLayoutData parent, 
										 IPresentationLayoutData gpld, 
	    								 GridLayout layout,
	    								 int i,
	    								 int j) {
	// Out-of-range positions are logged and skipped, leaving the cell null. In a 3 by 3 grid, a
	// field at row 4 gives i = 3 and is not placed. The parent must be a
	// GridPresentationLayoutData built with a size.
	if (i>=0 && i < layout.getNumbOfRows()) {
		if (j >= 0 && j < layout.getNumbOfCols()) {
			((GridPresentationLayoutData)parent).getData()[i][j] = gpld;
		} else {
	    	log.error(j + " is an invalid column index for layout Grid[Rows][Cols]=[" + layout.getNumbOfRows() + "][" + layout.getNumbOfCols() + "]");
		}
	} else {
	    log.error(i + " is an invalid row index for layout Grid[Rows][Cols]=[" + layout.getNumbOfRows() + "][" + layout.getNumbOfCols() + "]");
	}
    }

    private IPresentationLayoutData getLinearLayoutData(DynamicFormTemplate form) {
	LinearPresentationLayoutData lpld = new LinearPresentationLayoutData();
	for (IDynamicFieldTemplate field : form.getFields()) {
	    lpld.addField(field);
	}
	return lpld;
    }

	@Override
	public IPresentationLayoutData getPresentationLayout(DynamicFormTemplate form, 
														 Map<IDynamicFieldTemplate, IGenericFieldInstance> fields) {
		// Unlike the overload above, this one always uses the form's own fields and groups.
		if (form.getLayout() instanceof GridLayout) {
			
			return getGridLayoutData(form, form.getFields(), form.getGroups(), fields);
			
		} else if (form.getLayout() instanceof LinearLayout) {
			
			return getLinearLayoutData(form);

		} else {
			throw new InvalidLayoutException("Form Layout is invalid : " + form.getLayout());
		}
	}
	
	

}
