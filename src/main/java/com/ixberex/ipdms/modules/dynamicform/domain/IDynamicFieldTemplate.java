/*
 * Contract shared by every dynamic form field template: persistent identity, label, owning form
 * and group, default and required values, validators, relations and display flags. It extends
 * Comparable so fields can sit in sorted sets, as TableOfFieldsField does with a TreeSet.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.persistence.IPersistent;

import java.util.Set;

/**
 * Essencial que em todas as classes filhas sejam redefinidos os seguintes
 * hashCode() - esta baseado em id_ - mesmo id, mesmo objecto
 * equals() - esta baseado em id_ - mesmo id, mesmo objecto
 * compareTo() - para efeitos de ordenação
 */
public interface IDynamicFieldTemplate extends IPersistent, Comparable<IDynamicFieldTemplate>, IRenderableObject {
	long getId();

	void setId(long id);

	String getSiglaId();

	void setSiglaId(String siglaId);

	@Deprecated
	int getOrder();

	@Deprecated
	void setOrder(int order);

	String getLabel();

	void setLabel(String label);

	DynamicFormTemplate getForm();

	void setForm(DynamicFormTemplate form);

	String getExternalId();

	void setExternalId(String externalId);

	FieldType getType();

	String getDefaultValue();

	void setDefaultValue(String defaultValue);

	boolean isRequired();

	void setRequired(boolean required);

	boolean hasDefaultValue();

	Set<DynamicFieldRelation> getRelations();

	void setRelations(Set<DynamicFieldRelation> relations);

	Set<DynamicValidator> getValidators();

	void setValidators(Set<DynamicValidator> validators);

	void addRelation(DynamicFieldRelation relation);

	void addValidator(DynamicValidator validator);

	boolean isInheritValue();

	void setInheritValue(boolean inheritValue);

	String getRequiredOnValue();

	void setRequiredOnValue(String requiredOnValue);

	/**
	 * IntField's version calls the inherited reset first and then clears its own two flags.
	 */
	void resetBooleanValues();

	/**
	 * Pairs with getRequiredOnValue, which suggests required can depend on a given value, though
	 * no implementation is visible to confirm this.
	 */
	boolean matchRequired(String value);

	boolean isVisible();

	void setVisible(boolean visible);

	boolean isEnabled();

	void setEnabled(boolean enabled);

	/**
	 * DynamicGroupField.addField sets this link and purgeFields clears it;
	 * TableOfFieldsField.addField does not touch it.
	 */
	DynamicGroupField getGroup();

	void setGroup(DynamicGroupField group);

	/**
	 * Option, external option and dimensional fields map a stored value to its label and return
	 * the input unchanged when nothing matches.
	 */
	String getValueDescription(String value);

	String getDynamicValue();

	void setDynamicValue(String dynamicValue);

	@Deprecated
	boolean isChangeLine();

	@Deprecated
	void setChangeLine(boolean changeLine);

	@Deprecated
	void toggleChangeLine();

	/**
	 * MultiplePhotoField clears maxNumberOfPhotos here and keeps height and width.
	 */
	void resetField();
	
	boolean isSigner();
	
	void setSigner(boolean signer);

}
