/*
 * Holds the editing state of a dynamic form definition across the steps of a flow. That state
 * covers the form template, working copies of its fields, validators and groups, the field or
 * group being edited, and the layouts offered to the user. A new bean starts with an empty,
 * editable template; initializeFlowBean loads an existing template and clears the editable flag.
 * The map built by initLayouts feeds getLayouts, and setLayout picks an entry by key and resets
 * the layout data of every field and group to match. The initialize methods for fields and groups
 * prepare the editing copies that the flow's pages bind to.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dynamicform.business.FieldRelationEnum;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.ProcessoFieldActionOnStartingEnum;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.FIELD_ALIGNMENT;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.IDynamicLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefineDynamicFormFlowBean implements Serializable {
	private static final Log log = LogFactory.getLog(DefineDynamicFormFlowBean.class);
	
	private static final long serialVersionUID = -1176400218575826331L;

	/**
	 * True for a bean built for a new form. initializeFlowBean sets it to false, and no code here
	 * sets it back.
	 */
	private boolean editable = true;
	private boolean existInstances = false;
	private boolean removedPersistentField = false;
	
    private DynamicFormTemplate form;
    private List<IDynamicFieldTemplate> fields;
    private List<DynamicValidator> formValidators;
    private List<DynamicGroupField> groups;
    private DynamicGroupField editGroup;
    private List<IDynamicFieldTemplate> editGroupFields;
    private List<FIELD_ALIGNMENT> alignments = Arrays.asList(FIELD_ALIGNMENT.values());
    private List<FieldType> fieldTypes = Arrays.asList(FieldType.values());
    private List<ProcessoFieldActionOnStartingEnum> actionsOnStart = Arrays.asList(ProcessoFieldActionOnStartingEnum.values());
    private List<FieldRelationEnum> relationTypes = Arrays.asList(FieldRelationEnum.values());
    private List<Dimensao> dimensoes;
    private List<EntidadeRole> roles;
    /**
     * Layouts offered for selection, keyed by each layout's name resource key, so at most one
     * layout is kept per key.
     */
    private Map<String, IDynamicLayout> layouts = new HashMap<String, IDynamicLayout>(); 
    private IDynamicLayout layout;
    private FieldType editFieldType;

    private DynamicFieldTemplateBean editField;
    private DynamicFieldTemplateBean editTableField;
    
    private IPresentationLayoutData presentationLayout;
    
    public DefineDynamicFormFlowBean() {
    	form = new DynamicFormTemplate();
    	fields = new ArrayList<IDynamicFieldTemplate>();
    	formValidators = new ArrayList<DynamicValidator>();
    	groups = new ArrayList<DynamicGroupField>();
    	
    	initLayouts();
    }

	public void initializeFlowBean(DynamicFormTemplate formTemplate) {
		editable = false;
		
    	this.form = formTemplate;
    	// The working lists are new ArrayLists, so adding or removing entries here does not change
    	// the template's own collections.
    	this.fields = new ArrayList<IDynamicFieldTemplate>(formTemplate.getFields());
    	this.formValidators = new ArrayList<DynamicValidator>(formTemplate.getValidators());
    	this.groups = new ArrayList<DynamicGroupField>(formTemplate.getGroups());
    	initLayouts();
    }

 	public void initLayouts() {
		LinearLayout linear = new LinearLayout();
		GridLayout grid = new GridLayout(3, 3);

		// A form without a layout gets a fresh linear layout as its default, and both default
		// layouts are offered.
		if (form.getLayout() == null) {
			this.form.setLayout(linear);
			this.layouts.put(linear.getNameResourceKey(), linear);
			this.layouts.put(grid.getNameResourceKey(), grid);

		} else {
			this.layouts.put(grid.getNameResourceKey(), grid);
			this.layouts.put(linear.getNameResourceKey(), linear);
			
			// replace the default layout of the form's layout type with the form's own instance
			Iterator<IDynamicLayout> it = layouts.values().iterator();
			while (it.hasNext()) {
				IDynamicLayout nLay = it.next();
				// Removes each default layout whose class is the form layout's class or a subclass
				// of it. For a form saved with a 2 by 4 grid, the default 3 by 3 grid is dropped,
				// so the form's own grid with its saved dimensions is offered under that key.
				// Removing through the values iterator also removes the map entry.
				if (form.getLayout().getClass().isAssignableFrom(nLay.getClass()))
					it.remove();
			}

			this.layouts.put(form.getLayout().getNameResourceKey(), form.getLayout());
		}
	}

	public void initializeEditField(IDynamicFieldTemplate fieldToEdit) {
    	// Table-of-fields fields get their own editing slot and leave editField untouched.
    	// isEditingTableField stays true until resetEditTableField clears that slot.
    	if (fieldToEdit.getType()==FieldType.TABLEOFFIELDS) {
    		editTableField = new DynamicFieldTemplateBean(fieldToEdit);
    	} else {
    		editField = new DynamicFieldTemplateBean(fieldToEdit);
    	}
    	this.editFieldType = fieldToEdit.getType();
	}

	public void initializeNewGroup() {
		this.editGroup = new DynamicGroupField();
		// The new group gets a layout of the form's kind with no positions set yet. Without a form
		// layout, the group gets neither.
		if (this.getForm().getLayout()!=null){
			this.editGroup.setLayout(this.getForm().getLayout().createSimilar());
			this.editGroup.setLayoutData(this.getForm().getLayout().createEmptyLayoutData());
		}
		// Candidate members are only the fields not yet in any group, all marked unchecked.
		this.editGroupFields = getFieldsWithNoGroup();
	}

	public void initializeEditGroup(DynamicGroupField group) {
		this.editGroup = group;
		// The list starts with the group's current fields, marked checked, followed by the
		// ungrouped fields, marked unchecked. Fields must be DynamicFieldTemplate instances for
		// the cast to succeed.
		this.editGroupFields = new ArrayList<IDynamicFieldTemplate>(group.getFields());
		for (IDynamicFieldTemplate f : editGroupFields) {
			((DynamicFieldTemplate) f).setChecked(true);
		}
		editGroupFields.addAll(getFieldsWithNoGroup());
	}

	/**
	 * Also clears the checked flag on each field it returns, which changes the shared field
	 * objects themselves.
	 */
	private List<IDynamicFieldTemplate> getFieldsWithNoGroup() {
		List<IDynamicFieldTemplate> fieldsWithNoGroups = new ArrayList<IDynamicFieldTemplate>();
		for (IDynamicFieldTemplate f : fields) {
			if (f.getGroup() == null) {
				((DynamicFieldTemplate)f).setChecked(false);
				fieldsWithNoGroups.add(f);
			}
		}
		return fieldsWithNoGroups;
	}
	
    /**
     * Searches the working fields in order by siglaId and returns the first match. A miss throws
     * NullPointerException with the id in the message instead of returning null.
     */
    public IDynamicFieldTemplate getFieldBySiglaId(String siglaId) {
    	for (IDynamicFieldTemplate field : getFields()) {
			if (siglaId.equals(field.getSiglaId())) {
				return field;
			}
		}
    	throw new NullPointerException("Field with siglaId "+siglaId+" not found!");
    }

    public boolean isEditingTableField() {
    	return editTableField != null;
    }
    
    public void resetEditTableField() {
    	editTableField = null;
    }
    
    public List<IDynamicFieldTemplate> getFields() {
        return fields;
    }

	public DynamicFormTemplate getForm() {
        return form;
    }
	
	public void setForm(DynamicFormTemplate form) {
        this.form = form;
    }
	
	public void setFields(List<IDynamicFieldTemplate> fields) {
        this.fields = fields;
    }

	public List<FieldType> getFieldTypes() {
        return fieldTypes;
    }
	
	public List<FieldRelationEnum> getRelationTypes() {
        return relationTypes;
    }
	
	public List<DynamicGroupField> getGroups() {
        return groups;
    }

	public void setGroups(List<DynamicGroupField> groups) {
        this.groups = groups;
    }

	public List<DynamicValidator> getFormValidators() {
        return formValidators;
    }

	public void setFormValidators(List<DynamicValidator> formValidators) {
        this.formValidators = formValidators;
    }

	public List<EntidadeRole> getRoles() {
        return roles;
    }

	public void setRoles(List<EntidadeRole> roles) {
        this.roles = roles;
    }

    public FieldType getEditFieldType() {
        return editFieldType;
    }

    public void setEditFieldType(FieldType editFieldType) {
        this.editFieldType = editFieldType;
    }

	public boolean isEditable() {
		return editable;
	}

	public DynamicGroupField getEditGroup() {
		return editGroup;
	}

	public void setEditGroup(DynamicGroupField editGroup) {
		this.editGroup = editGroup;
	}

	public List<IDynamicFieldTemplate> getEditGroupFields() {
		return editGroupFields;
	}

	public void setEditGroupFields(List<IDynamicFieldTemplate> editGroupFields) {
		this.editGroupFields = editGroupFields;
	}

	public List<Dimensao> getDimensoes() {
		return dimensoes;
	}

	public void setDimensoes(List<Dimensao> dimensoes) {
		this.dimensoes = dimensoes;
	}

	public DynamicFieldTemplateBean getEditField() {
		return editField;
	}

	public void setEditField(DynamicFieldTemplateBean editField) {
		this.editField = editField;
	}
	public DynamicFieldTemplateBean getEditTableField() {
		return editTableField;
	}

	public void setEditTableField(DynamicFieldTemplateBean editTableField) {
		this.editTableField = editTableField;
	}



	public boolean isExistInstances() {
		return existInstances;
	}

	public void setExistInstances(boolean existInstances) {
		this.existInstances = existInstances;
	}

	public boolean isRemovedPersistentField() {
		return removedPersistentField;
	}

	public void setRemovedPersistentField(boolean removedPersistentField) {
		this.removedPersistentField = removedPersistentField;
	}

	public List<ProcessoFieldActionOnStartingEnum> getActionsOnStart() {
		return actionsOnStart;
	}

	public Collection<IDynamicLayout> getLayouts() {
		return layouts.values();
	}
	
	/**
	 * The key should be one of the layout map's keys. Switching layout discards all positions:
	 * every field, grouped or not, gets empty layout data of the new kind, and each group gets a
	 * new layout of that kind plus empty layout data. The map's instance becomes the form's
	 * layout.
	 */
	public void setLayout(String layoutKey) {
		IDynamicLayout locLayout = layouts.get(layoutKey);
		this.layout = locLayout;
		this.form.setLayout(locLayout);
		for (IDynamicFieldTemplate f : this.getFields()) {
			f.setLayoutData(layout.createEmptyLayoutData());
		}
		
		for (DynamicGroupField g : this.groups) {
			g.setLayout(layout.createSimilar());
			g.setLayoutData(layout.createEmptyLayoutData());
		}
	}

	/**
	 * Reads the form's layout rather than the layout field, so it also reflects the default set in
	 * initLayouts or a layout loaded with the template.
	 */
	public IDynamicLayout getLayout() {
		return form.getLayout();
	}

	public List<FIELD_ALIGNMENT> getAlignments() {
		return alignments;
	}
	
	public void setPresentationLayout(IPresentationLayoutData presentationLayout) {
		this.presentationLayout = presentationLayout;
	}

	public IPresentationLayoutData getPresentationLayout() {
		return presentationLayout;
	}
}
