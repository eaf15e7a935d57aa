/*
 * Field of type FieldType.TABLEOFFIELDS that holds a title, an optional row count and a set of
 * child field templates.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Set;
import java.util.TreeSet;

public class TableOfFieldsField extends DynamicFieldTemplate {

	private static final long serialVersionUID = 5354238094617768047L;

	public static final FieldProperty P_TITLE = FieldProperty.valueOf("title", PropertyTypeEnum.STRING);
	public static final FieldProperty P_NUMBEROFROWS = FieldProperty.valueOf("numberOfRows", PropertyTypeEnum.INTEGER);

	private String title;
	private Integer numberOfRows;

	/**
	 * A TreeSet orders children by IDynamicFieldTemplate.compareTo, and it drops a child that
	 * compares equal to one already present. XStream writes the elements directly, without a
	 * wrapping collection element.
	 */
	@XStreamImplicit
	private Set<IDynamicFieldTemplate> fields = new TreeSet<IDynamicFieldTemplate>();

	public TableOfFieldsField() {
		super(FieldType.TABLEOFFIELDS);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Set<IDynamicFieldTemplate> getFields() {
		return fields;
	}

	public void setFields(Set<IDynamicFieldTemplate> fields) {
		// The set passed in replaces the default TreeSet, so ordering then depends on the caller's
		// set.
		this.fields = fields;
	}

	public void addField(IDynamicFieldTemplate field) {
		// Unlike DynamicGroupField.addField, this leaves the child's group link untouched.
		this.fields.add(field);
	}

	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}
}
