/*
 * Flattens dynamic form instances into plain wrapper objects for XML export: one
 * FormInstanceWrapper per form instance, holding one FieldWrapper per field sorted by template id.
 * Template fields without a stored value get an empty-string wrapper, and ordinary values are
 * copied as they are. Table-of-fields values become TableFieldWrappers that carry their indexed
 * cells and a running number. The resulting wrapper is what the XStream converter walks to write
 * its rows.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.wrapper;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Wrapper used to adapt a DynamicFormInstance to a xstream object.
 */
public class DynamicFormInstanceWrapper {

	/**
	 * Filled by toDynamicFormInstanceWrapper on the new wrapper it returns, not on the object the
	 * method is called on.
	 */
	private List<FormInstanceWrapper> instances = new ArrayList<>();

	/**
	 * Will transform a DynamicFormInstance list in a DynamicFormInstanceWrapper. Will
	 * create wrapped objects with a sorted list of fields. The list is sorted
	 * based on the id of the Field
	 *
	 * @param instances
	 *            list of DynamicFormInstances
	 * @return the respective wrapped object
	 */
	public DynamicFormInstanceWrapper toDynamicFormInstanceWrapper(List<IDynamicFormInstance> instances) {
		// Builds a fresh wrapper; a null or empty input list yields one with no instances.
		DynamicFormInstanceWrapper wrapper = new DynamicFormInstanceWrapper();
		if (CollectionUtils.isNotEmpty(instances)) {
			// Shared across all instances, so each table field in the whole export gets its own
			// number: two forms with one table each get 1 and 2.
			int idx = 1;
			for (IDynamicFormInstance instance : instances) {

				List<FieldWrapper> wrappedList = new ArrayList<>();
				Set<IDynamicFieldTemplate> fields = instance.getFormTemplate().getFields();
				// Placeholder pass: a template field that matches none of the stored values'
				// templates is added with an empty value, so the row still has a cell for it.
				for (IDynamicFieldTemplate f : fields) {
					// check if its value is already present
					boolean exists = false;
					for (IGenericFieldInstance ffInst : instance.getValues()) {
						if (f.equals(ffInst.getFieldTemplate()))
							exists = true;
					}
					if (!exists) {
						FieldWrapper ff = new FieldWrapper(f.getId(), f.getSiglaId(), "");
						wrappedList.add(ff);
					}
				}

				// add instance values
				for (IGenericFieldInstance fieldInstance : instance.getValues()) {
					if (fieldInstance.getFieldTemplate().getType().equals(FieldType.TABLEOFFIELDS)) {
						wrappedList.add(toTableFieldWrapper(fieldInstance, idx));
						idx++;
					} else
						wrappedList.add(toFieldWrapper(fieldInstance));
				}
				// Sorting by template id puts the cells in a fixed order, which matters because
				// the converter builds the header from the first instance's fields.
				Collections.sort(wrappedList);
				FormInstanceWrapper fi = new FormInstanceWrapper(instance.getId(), wrappedList);
				wrapper.getInstances().add(fi);
			}
		}
		return wrapper;
	}

	public List<FormInstanceWrapper> getInstances() {
		return instances;
	}

	private FieldWrapper toTableFieldWrapper(IGenericFieldInstance field, int idx) {
		TableFieldWrapper table = new TableFieldWrapper(field.getFieldTemplate().getId(),
				field.getFieldTemplate().getSiglaId(), idx);
		List<IndexedFieldWrapper> list = toIndexedFieldWrapperList(field.getFields(), idx);
		table.setFields(list);
		return table;
	}

	private FieldWrapper toFieldWrapper(IGenericFieldInstance field) {
		return new FieldWrapper(field.getFieldTemplate().getId(), field.getFieldTemplate().getSiglaId(),
				field.getValue());
	}

	/**
	 * Copies each indexed cell with its row index and its template order, then sorts the list by
	 * IndexedFieldWrapper's own ordering; null or empty input gives an empty list.
	 */
	private List<IndexedFieldWrapper> toIndexedFieldWrapperList(Set<IndexedFieldInstance> fields, int idParentXLS) {
		List<IndexedFieldWrapper> list = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(fields)) {
			for (IndexedFieldInstance field : fields) {
				IndexedFieldWrapper idxField = new IndexedFieldWrapper(field.getFieldTemplate().getId(),
						field.getFieldTemplate().getSiglaId(), field.getValue());
				idxField.setIndex(field.getIndex());
				idxField.setOrder(field.getFieldTemplate().getOrder());
				list.add(idxField);
			}
		}
		Collections.sort(list);
		return list;

	}

}
