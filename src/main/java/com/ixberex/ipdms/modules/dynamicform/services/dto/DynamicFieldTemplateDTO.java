/*
 * Describes one dynamic form field as a template: identifiers, type, label, order, default value,
 * display flags, and arrays of properties, options, relations, validators and nested subfields, so
 * templates form a tree. It also points to its DynamicGroupFieldDTO and its own
 * DynamicLayoutDataDTO placement. Apart from hasDefaultValue, equals and hashCode, each method
 * plainly stores or returns a field, so arrays and nested objects are shared by reference.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DynamicFieldTemplateDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 1254837645044901424L;

	private DynamicLayoutDataDTO selfLayoutData;
	private long id;
	private String type;
	private String siglaId;
	private String externalId;
	private int order;
	private String label;
	private String defaultValue;
	/**
	 * required, inheritValue and signer start false, while visible, enabled and changeLine start
	 * true. Both constructors keep these defaults, since field initializers run in each. This
	 * changeLine is independent of the one in DynamicLinearLayoutDataDTO, which defaults to false.
	 */
	private boolean required = false;
	private boolean inheritValue = false;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean changeLine = true;
	private boolean signer = false;
	private String requiredOnValue;

	private FieldPropertyDTO[] extraproperties;

	private OptionValueDTO[] options;

	/**
	 * Each subfield is itself a full template, so equals and hashCode walk this nesting
	 * recursively.
	 */
	private DynamicFieldTemplateDTO[] subfields;

	private DynamicFieldRelationDTO[] relations;

	private DynamicValidatorDTO[] validators;
	private DynamicGroupFieldDTO group;

	public DynamicFieldTemplateDTO() {
	}

	/**
	 * Sets only type, so id stays 0 and every array stays null until it is set.
	 */
	public DynamicFieldTemplateDTO(String type) {
		super();
		this.type = type;
	}

	public String getSiglaId() {
		return siglaId;
	}

	public void setSiglaId(String siglaId) {
		this.siglaId = siglaId;
	}

	public String getType() {
		return type;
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

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Hashes every non-static, non-transient field by reflection. Because of this, changing any
	 * value through a setter changes the hash, so a template must not be mutated while it is held
	 * in a hash set or used as a map key.
	 */
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/**
	 * Compares the same fields by reflection, with arrays compared element by element and group
	 * compared through DynamicGroupFieldDTO.equals, which looks only at order and label. So
	 * templates that differ only in id are unequal, but templates whose groups differ only in id
	 * can still be equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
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

	/**
	 * True for any non-empty string, whitespace included: null and "" give false, while " " gives
	 * true.
	 */
	public boolean hasDefaultValue() {
		return StringUtils.isNotEmpty(defaultValue);
	}

	public DynamicFieldRelationDTO[] getRelations() {
		return relations;
	}

	public void setRelations(DynamicFieldRelationDTO[] relations) {
		this.relations = relations;
	}

	public DynamicValidatorDTO[] getValidators() {
		return validators;
	}

	public void setValidators(DynamicValidatorDTO[] validators) {
		this.validators = validators;
	}

	public boolean isInheritValue() {
		return inheritValue;
	}

	public String getRequiredOnValue() {
		return requiredOnValue;
	}

	public void setRequiredOnValue(String requiredOnValue) {
		this.requiredOnValue = requiredOnValue;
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

	public DynamicGroupFieldDTO getGroup() {
		return group;
	}

	public void setGroup(DynamicGroupFieldDTO group) {
		this.group = group;
	}

	public FieldPropertyDTO[] getExtraproperties() {
		return extraproperties;
	}

	public void setExtraproperties(FieldPropertyDTO[] extraproperties) {
		this.extraproperties = extraproperties;
	}

	public OptionValueDTO[] getOptions() {
		return options;
	}

	public void setOptions(OptionValueDTO[] options) {
		this.options = options;
	}

	public DynamicFieldTemplateDTO[] getSubfields() {
		return subfields;
	}

	public void setSubfields(DynamicFieldTemplateDTO[] subfields) {
		this.subfields = subfields;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public DynamicLayoutDataDTO getSelfLayoutData() {
		return selfLayoutData;
	}

	public void setSelfLayoutData(DynamicLayoutDataDTO selfLayoutData) {
		this.selfLayoutData = selfLayoutData;
	}

}
