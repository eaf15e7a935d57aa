/*
 * Sorts field templates for a linear layout. Ungrouped fields keep their insertion order in one
 * list. Grouped fields are gathered per group, and each group is listed once, in the order its
 * first field arrived.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinearPresentationLayoutData implements IPresentationLayoutData {

	private List<IDynamicFieldTemplate> fields_without_group = new ArrayList<IDynamicFieldTemplate>();
	private List<DynamicGroupField> groups = new ArrayList<DynamicGroupField>();
	/**
	 * Transient, so it is not serialized and is null after deserialization; addField recreates it
	 * before use.
	 */
	private transient Map<DynamicGroupField, List<IDynamicFieldTemplate>> mapping = new HashMap<DynamicGroupField, List<IDynamicFieldTemplate>>();

	public List<IDynamicFieldTemplate> getFields_without_group() {
		return fields_without_group;
	}

	public List<DynamicGroupField> getGroups() {
		return groups;
	}
	
	public void addField(IDynamicFieldTemplate field) {
		if (field.getGroup() == null) {
			fields_without_group.add(field);
		} else {
			if (mapping == null) {
				mapping = new HashMap<DynamicGroupField, List<IDynamicFieldTemplate>>();
			}
			List<IDynamicFieldTemplate> grFields = mapping.get(field
					.getGroup());
			// This is the first field seen for this group, so the group is recorded once and its
			// field list is opened.
			if (grFields == null) {
				grFields = new ArrayList<IDynamicFieldTemplate>();
				groups.add(field.getGroup());
				mapping.put(field.getGroup(), grFields);
			}
			grFields.add(field);
		}
	}
	
}
