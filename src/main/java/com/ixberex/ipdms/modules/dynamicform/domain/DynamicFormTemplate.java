/*
 * Persistent form template that keeps its fields and groups in sorted sets and its validators in a
 * hash set, along with title, description, active flag, creation time and layout. Fields iterate
 * in the order of their own compareTo, while forms compare to one another by description.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.domain.layout.IDynamicLayout;
import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class DynamicFormTemplate extends SimplePersistentObject implements Comparable<DynamicFormTemplate>, ILayoutable {
	
	private static final long serialVersionUID = 9114894346108701361L;
		
	private boolean active = true;
	private String externalId;	
	private String description;
	
	private String title;
	private String subtitle;
	
	private Calendar creation;
	
	private IDynamicLayout layout;
		
	/**
	 * A TreeSet ordered by the fields' compareTo: a field that compares as 0 to one already
	 * present, with the same position and the same sigla id, is not added.
	 */
	@XStreamImplicit
	private Set<IDynamicFieldTemplate> fields = new TreeSet<IDynamicFieldTemplate>();
	
	@XStreamImplicit
	private Set<DynamicGroupField> groups;
	
	@XStreamImplicit
	private Set<DynamicValidator> validators = new HashSet<DynamicValidator>();

	public DynamicFormTemplate() {
		// Groups are kept in a TreeSet too, so they iterate in their natural order.
		this.groups = new TreeSet<DynamicGroupField>();
	}

	public Set<IDynamicFieldTemplate> getFields() {
		return fields;
	}

	/**
	 * Replaces the set outright, so ordering and duplicate handling then follow whatever set is
	 * passed in.
	 */
	public void setFields(Set<IDynamicFieldTemplate> fields) {
		this.fields = fields;
	}
	
	/**
	 * Only adds to the set; the field's own form reference is not set here.
	 */
	public void addField(IDynamicFieldTemplate field) {		
		this.fields.add(field);
	}
	
	public void addGroup(DynamicGroupField group) {
		this.groups.add(group);
	}
	

	public void addValidator(DynamicValidator validator) {
		this.validators.add(validator);
	}

	public Calendar getCreation() {
		return creation;
	}

	public void setCreation(Calendar creation) {
		this.creation = creation;
	}
	
	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<DynamicValidator> getValidators() {
		return validators;
	}

	public void setValidators(Set<DynamicValidator> validators) {
		this.validators = validators;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Set<DynamicGroupField> getGroups() {
		return groups;
	}

	public void setGroups(Set<DynamicGroupField> groups) {
		this.groups = groups;
	}

	/**
	 * Throws NullPointerException when this form's description is null; forms with equal
	 * descriptions compare as 0.
	 */
	@Override
	public int compareTo(DynamicFormTemplate arg0) {
		return this.getDescription().compareTo(arg0.getDescription());
	}

	@Override
	public IDynamicLayout getLayout() {
		return layout;
	}
	
	@Override
	public void setLayout(IDynamicLayout layout){
		this.layout = layout;
	}	
}
