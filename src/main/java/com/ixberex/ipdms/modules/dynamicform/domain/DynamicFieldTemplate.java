/*
 * Abstract base for dynamic form fields: a subclass passes its FieldType to the constructor, and
 * this class holds the shared label, value, flag, relation, validator and layout state. compareTo
 * places fields by layout position with the sigla id as tie-breaker, and matchRequired evaluates
 * requiredOnValue as a wildcard pattern. resetBooleanValues and resetField are hooks that
 * subclasses extend. The deprecated order and line-break accessors forward to a LinearLayoutData
 * and only return defaults or log for other layouts.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.ILayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DynamicFieldTemplate extends SimplePersistentObject 
		implements IDynamicFieldTemplate {
	
	private static final Log log = LogFactory.getLog(DynamicFieldTemplate.class);
	
	private static final long serialVersionUID = 1254837645044901424L;
	
	/**
	 * Set by the constructor from the subclass's argument; setType can replace it later.
	 */
	private FieldType type;
		
	/**
	 * Returned by getIdentifierString and used by compareTo as the final tie-breaker, so it must
	 * be non-null once fields are compared.
	 */
	private String siglaId;
	private String externalId;
	
	private String label;
	private String defaultValue;
	private String dynamicValue;
	
	private boolean required = false;
	private boolean inheritValue = false;
	
	private boolean visible = true;
	private boolean enabled = true;
	
	/**
	 * Pattern checked by matchRequired, where % stands for any run of characters.
	 */
	private String requiredOnValue;
	
	/**
	 * XStream skips the owning form, and likewise group below, so a field read back by XStream has
	 * both null until their setters are called.
	 */
	@XStreamOmitField
	private DynamicFormTemplate form;
	
	/**
	 * XStream writes this as an implicit collection, with items placed directly in the field
	 * element and no wrapper.
	 */
	@XStreamImplicit
	private Set<DynamicFieldRelation> relations;
	
	@XStreamImplicit
	private Set<DynamicValidator> validators;
	
	@XStreamOmitField
	private DynamicGroupField group;

	private ILayoutData layoutData;
	
	/**
	 * Transient, so it is not serialized and is left out of the reflection-based hashCode and
	 * equals.
	 */
	private transient boolean checked;
	
	private boolean signer = false;
	
	/**
	 * relations and validators start as empty HashSets so that addRelation and addValidator work
	 * at once; passing null to their setters would make those add methods throw
	 * NullPointerException.
	 */
	protected DynamicFieldTemplate(FieldType type) {
		super();	
		this.type = type;
		this.relations = new HashSet<DynamicFieldRelation>();
		this.validators = new HashSet<DynamicValidator>();
	}

	public String getSiglaId() {
		return siglaId;
	}

	public void setSiglaId(String siglaId) {
		this.siglaId = siglaId;
	}
	
	public FieldType getType() {
		return type;
	}

	/**
	 * Orders by the layout position when available, otherwise by the sigla id.
	 */
	public int compareTo(IDynamicFieldTemplate o) {
		
		// The other field's layout class picks the branch, and this field's layout is cast to the
		// same class, so both fields must use the same ILayoutData type. Linear example: orders 3
		// and 5 give 3 - 5 = -2, so this field comes first; equal orders fall through to the sigla
		// id.
		if(o.getLayoutData() instanceof LinearLayoutData){
			LinearLayoutData oLD = (LinearLayoutData)o.getLayoutData();
			LinearLayoutData slfLD = (LinearLayoutData)this.getLayoutData();
			if(oLD != null && slfLD != null && oLD.getOrder() != slfLD.getOrder()) {
				return slfLD.getOrder() - oLD.getOrder();
			}
			
		} else if(o.getLayoutData() instanceof GridLayoutData) {
			GridLayoutData oLD = (GridLayoutData)o.getLayoutData();
			GridLayoutData slfLD = (GridLayoutData)this.getLayoutData();
			// Grid layouts sort by row, then by column; the same cell (a group's field and a field
			// of the form, each in its own grid) falls through to ordering by sigla id.
			if(slfLD != null && oLD.getRow() != slfLD.getRow()) {
				// Example: rows 2 and 4 give -2; only equal rows reach the column test.
				return slfLD.getRow() - oLD.getRow();
			} else if(slfLD != null && oLD.getCol() != slfLD.getCol()) {
				return slfLD.getCol() - oLD.getCol();
			}
		}
		
		// Throws NullPointerException if this sigla id is null; equal sigla ids return 0, which a
		// sorted set treats as one element.
		return this.siglaId.compareTo(o.getSiglaId());
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(FieldType type) {
		this.type = type;
	}

	public DynamicFormTemplate getForm() {
		return form;
	}

	public void setForm(DynamicFormTemplate form) {
		this.form = form;
	}
	
	/**
	 * Reflection hashing covers every non-transient field, inherited ones and collections
	 * included, so changing any property of a field kept in a hash-based set alters its hash.
	 */
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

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
	
	public boolean hasDefaultValue() {
		return StringUtils.isNotEmpty(defaultValue);
	}

	public Set<DynamicFieldRelation> getRelations() {
		return relations;
	}

	public void setRelations(Set<DynamicFieldRelation> relations) {
		this.relations = relations;
	}

	public Set<DynamicValidator> getValidators() {
		return validators;
	}

	public void setValidators(Set<DynamicValidator> validators) {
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

	public DynamicGroupField getGroup() {
		return group;
	}

	public void setGroup(DynamicGroupField group) {
		this.group = group;
	}
	
	/**
	 * The set drops a relation that equals one already present under the relation's reflection
	 * equals.
	 */
	public void addRelation(DynamicFieldRelation relation) {
		this.relations.add(relation);
	}
	
	public void addValidator(DynamicValidator validator) {
		this.validators.add(validator);
	}

	/**
	 * Clears every flag, including visible and enabled, which otherwise default to true, so a
	 * reset field is hidden and disabled until they are set again; CalendarField extends this.
	 */
	public void resetBooleanValues() {
		this.inheritValue = false;
		this.required = false;
		this.enabled = false;
		this.visible = false;
		this.checked = false;
		this.signer = false;
	}

	/**
	 * Matches the selected value with the wildcard expression
	 * */
	public boolean matchRequired(String onValue) {
		
		// Only % is translated, to .*; other regex characters keep their meaning, and a pattern
		// that is still invalid throws PatternSyntaxException. Pattern.matches needs the whole
		// value to match: AB% matches ABC and AB but not XABC. A null or empty pattern or value
		// gives false.
		String[][] wildcards = {{"%",".*"}};
		
		String regExp = this.requiredOnValue;
				
		if(StringUtils.isEmpty(regExp) || StringUtils.isEmpty(onValue)) {
			return false;
		}
		
		for(String wildcard[] : wildcards) {
			regExp = regExp.replaceAll(wildcard[0], wildcard[1]);
		}
		
		return Pattern.matches(regExp, onValue);
		
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The base version returns the raw value; DimensaoField overrides it to return the option
	 * label.
	 */
	public String getValueDescription(String value) {
		return value;
	}

	public String getDynamicValue() {
		return dynamicValue;
	}

	public void setDynamicValue(String dynamicValue) {
		this.dynamicValue = dynamicValue;
	}
	
	/**
	 * Empty hook; DimensaoField overrides it to replace its dimension with an empty one.
	 */
	public void resetField() {
		
	}

	public boolean isSigner() {
		return signer;
	}

	public void setSigner(boolean signer) {
		this.signer = signer;
	}
	
	public ILayoutData getLayoutData() {
		return layoutData;
	}

	public void setLayoutData(ILayoutData layoutData) {
		this.layoutData = layoutData;
	}

	/**
	 * Returns 0 for any non-linear layout and when layoutData is null, since instanceof is false
	 * for null.
	 */
	@Deprecated
	public int getOrder() {
		if(this.layoutData instanceof LinearLayoutData) {
			return((LinearLayoutData)this.layoutData).getOrder();
		} else {
			return 0;
		}
	}

	/**
	 * Silently ignored unless the layout is a LinearLayoutData.
	 */
	@Deprecated
	public void setOrder(int order) {
		if(this.layoutData instanceof LinearLayoutData) {
			((LinearLayoutData)this.layoutData).setOrder(order);
		}
	}

	/**
	 * For any other layout, a null one included, this only logs at debug level and returns false;
	 * the setter and toggle below log the same way.
	 */
	@Deprecated
	public boolean isChangeLine() {
		if(this.layoutData instanceof LinearLayoutData) {
			return ((LinearLayoutData)this.layoutData).isChangeLine();
		} else {
			log.debug("Layout isn't LinearLayout");
			return false;
		}
	}

	@Deprecated
	public void setChangeLine(boolean changeLine) {
		if(this.layoutData instanceof LinearLayoutData) {
			((LinearLayoutData)this.layoutData).setChangeLine(changeLine);
		} else {
			log.debug("Layout isn't LinearLayout");
		}
	}
	
	@Deprecated
	public void toggleChangeLine() {
		if(this.layoutData instanceof LinearLayoutData) {
			((LinearLayoutData)this.layoutData).toggleChangeLine();
		} else {
			log.debug("Layout isn't LinearLayout");
		}
	}
	

	public RenderType getRenderType() {
		return RenderType.FIELD;
	}
	
	public String getIdentifierString() {
		return this.siglaId;
	}
	
	public String getResourceKeyIdentification() {
		return "ipdms.dynamicforms.webservice.field";
	}
		
}
