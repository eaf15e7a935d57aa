/*
 * Describes one field of a dynamic form template: identity, type, label, default value, display
 * and requirement flags, and arrays of extra properties, options, relations, validators and nested
 * subfields, plus a group. Because subfields holds the same type, templates form a tree of any
 * depth. All members are plain getters and setters with no checks, and the flags start from fixed
 * defaults set at declaration.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform;

public class DynamicFieldTemplateDTOMobile {

	private long id;
	private String type;
	private String siglaId;
	private String externalId;
	/**
	 * Primitive int, so a field with no order set reads as 0.
	 */
	private int order;
	private String label;
	private String defaultValue;
	/**
	 * These defaults apply to every new instance and remain whenever a setter is not called:
	 * required, inheritValue and signer start false, and visible, enabled and changeLine start
	 * true. Changing a default changes every field built without the matching setter.
	 */
	private boolean required = false;
	private boolean inheritValue = false;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean changeLine = true;
	private boolean signer = false;
	/**
	 * Held apart from the required flag; nothing here links the two.
	 */
	private String requiredOnValue;
	/**
	 * Each array is null until set and is stored and returned as the same reference, not copied.
	 */
	private FieldPropertyDTOMobile[] extraproperties;
	private OptionValueDTOMobile[] options;
	/**
	 * Nested fields of the same type; each may carry its own subfields, so code walking them must
	 * recurse.
	 */
	private DynamicFieldTemplateDTOMobile[] subfields;
	private DynamicFieldRelationDTOMobile[] relations;
	private DynamicValidatorDTOMobile[] validators;
	private DynamicGroupFieldDTOMobile group;

	public DynamicFieldTemplateDTOMobile() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSiglaId() {
		return siglaId;
	}

	public void setSiglaId(String siglaId) {
		this.siglaId = siglaId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isInheritValue() {
		return inheritValue;
	}

	public void setInheritValue(boolean inheritValue) {
		this.inheritValue = inheritValue;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isChangeLine() {
		return changeLine;
	}

	public void setChangeLine(boolean changeLine) {
		this.changeLine = changeLine;
	}

	public boolean isSigner() {
		return signer;
	}

	public void setSigner(boolean signer) {
		this.signer = signer;
	}

	public String getRequiredOnValue() {
		return requiredOnValue;
	}

	public void setRequiredOnValue(String requiredOnValue) {
		this.requiredOnValue = requiredOnValue;
	}

	public FieldPropertyDTOMobile[] getExtraproperties() {
		return extraproperties;
	}

	public void setExtraproperties(FieldPropertyDTOMobile[] extraproperties) {
		this.extraproperties = extraproperties;
	}

	public OptionValueDTOMobile[] getOptions() {
		return options;
	}

	public void setOptions(OptionValueDTOMobile[] options) {
		this.options = options;
	}

	public DynamicFieldTemplateDTOMobile[] getSubfields() {
		return subfields;
	}

	public void setSubfields(DynamicFieldTemplateDTOMobile[] subfields) {
		this.subfields = subfields;
	}

	public DynamicFieldRelationDTOMobile[] getRelations() {
		return relations;
	}

	public void setRelations(DynamicFieldRelationDTOMobile[] relations) {
		this.relations = relations;
	}

	public DynamicValidatorDTOMobile[] getValidators() {
		return validators;
	}

	public void setValidators(DynamicValidatorDTOMobile[] validators) {
		this.validators = validators;
	}

	public DynamicGroupFieldDTOMobile getGroup() {
		return group;
	}

	public void setGroup(DynamicGroupFieldDTOMobile group) {
		this.group = group;
	}

}
