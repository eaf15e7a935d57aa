/*
 * Notification form whose fields come from a DynamicFormTemplate at runtime. It maps each field
 * template to a field instance, keeps row counts for table fields, and runs template-driven
 * validation on submit. Spring must first supply the validator helper and instance factory. Then
 * initializeWithTemplate builds blank or inherited values for a new form, or
 * initializeWithInstance reuses the values stored in an existing form instance. On validate,
 * request parameters are copied into fields using customTableSize, dynamic values are refreshed,
 * and the template's validators check them against the RESULT response attribute.
 */
package com.ixberex.ipdms.tramitacao.formbean;

import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.business.dynamic.validator.DynamicValidatorHelper;
import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorWrapper;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.flow.IPresentationLayoutData;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class NotificationForm extends AbstractNotificationForm {

	private static final long serialVersionUID = 2846416149711070504L;

	/**
	 * A TreeMap with no comparator, so entries follow the templates' own compareTo order. It is
	 * transient, so it is not written out when the form is serialized.
	 */
	private transient Map<IDynamicFieldTemplate, IGenericFieldInstance> fields;
	/**
	 * Row count per table-of-fields field, keyed by the field's sigla id; validate passes it to
	 * fillFromRequest.
	 */
	private Map<String, Integer> customTableSize;
	private transient DynamicInstanceFactory instanceFactory;
	private DynamicFormTemplate formTemplate;
	private DynamicValidatorHelper validatorHelper;
	private IPresentationLayoutData presentationLayout;

	public NotificationForm() {
		initializeForm();
	}

	/**
	 * Returns the form to its state before any template is applied: no template, an empty field
	 * map and no table sizes.
	 */
	public void initializeForm() {
		formTemplate = null;
		fields = new TreeMap<IDynamicFieldTemplate, IGenericFieldInstance>();
		customTableSize = new HashMap<String, Integer>();
	}

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);
		// Both helpers stay null until this runs. getFieldInstance, initializeWithInstance and
		// validateDynamicForm all dereference one of them.
		validatorHelper = (DynamicValidatorHelper) beanHelper.getBeanByName("dynamicValidatorHelper");
		instanceFactory = (DynamicInstanceFactory) beanHelper.getBeanByName("dynamicInstanceFactory");
	}

	@SuppressWarnings("unchecked")
	public void initializeWithTemplate(DynamicFormTemplate formTemplate, Map<String, String> parentValues) {
		setFormTemplate(formTemplate);
		for (IDynamicFieldTemplate ifield : formTemplate.getFields()) {
			IGenericFieldInstance value = getFieldInstance(parentValues, ifield);
			fields.put(ifield, value);
		}
	}

	@SuppressWarnings("unchecked")
	public void initializeWithInstance(IDynamicFormInstance formInstance, Map<String, String> parentValues) {
		setFormTemplate(formInstance.getFormTemplate());
		Map<IDynamicFieldTemplate, IGenericFieldInstance> fieldInstancesByTemplate = getFieldInstancesByTemplate(formInstance);
		for (IDynamicFieldTemplate ifield : formTemplate.getFields()) {
			if (fieldInstancesByTemplate.keySet().contains(ifield)) {
				IGenericFieldInstance fieldInstance = fieldInstancesByTemplate.get(ifield);
				Set<IndexedFieldInstance> indexedFields = fieldInstance.getFields();
				// When the stored value has indexed rows, the factory is called once per row,
				// otherwise once for the value itself. Its return value is discarded, and the
				// stored instance is what goes into fields.
				if (CollectionUtils.isNotEmpty(indexedFields)) {
					for (IndexedFieldInstance indexedFieldInstance : indexedFields) {
						instanceFactory.getInstance(indexedFieldInstance);
					}
				} else {
					instanceFactory.getInstance(fieldInstance);
				}
				fields.put(ifield, fieldInstance);
			} else {
				IGenericFieldInstance value = getFieldInstance(parentValues, ifield);
				fields.put(ifield, value);
			}
		}
		// A second pass over the assembled map sizes each table-of-fields field from its stored
		// rows.
		for (Map.Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : fields.entrySet()) {
			if (entry.getKey().getType() == FieldType.TABLEOFFIELDS) {
				TableOfFieldsField tableField = (TableOfFieldsField) entry.getKey();
				IGenericFieldInstance instanceValue = entry.getValue();
				// This local name hides the form's fields map inside the loop and holds only this
				// table's indexed rows.
				Set<IndexedFieldInstance> fields = instanceValue.getFields();
				if (!fields.isEmpty()) {
					ArrayList<Integer> indexes = new ArrayList<Integer>();
					for (IndexedFieldInstance indexedFieldInstance : fields) {
						indexes.add(new Integer(indexedFieldInstance.getIndex()));
					}
					// The size is the highest row index plus one, not the row count: indexes 0, 1
					// and 4 give a size of 5. Tables with no rows get no entry.
					int tableSize = Collections.max(indexes).intValue() + 1;
					getCustomTableSize().put(tableField.getSiglaId(), tableSize);
				}
			}
		}
	}

	private IGenericFieldInstance getFieldInstance(Map<String, String> parentValues, IDynamicFieldTemplate ifield) {
		IGenericFieldInstance value = null;
		// A value is inherited only when the template allows it and parentValues has an entry
		// under its sigla id. If the factory returns null for that value, the default instance
		// below is used.
		if (ifield.isInheritValue() && parentValues != null && parentValues.containsKey(ifield.getSiglaId())) {
			value = instanceFactory.getInstance(ifield, parentValues.get(ifield.getSiglaId()));
		}
		if (value == null) {
			value = instanceFactory.getInstance(ifield);
		}
		return value;
	}

	private Map<IDynamicFieldTemplate, IGenericFieldInstance> getFieldInstancesByTemplate(
			IDynamicFormInstance formInstance) {
		// If two stored values share a template, the later one in getValues wins.
		Map<IDynamicFieldTemplate, IGenericFieldInstance> fieldInstancesByTemplate = new HashMap<IDynamicFieldTemplate, IGenericFieldInstance>();
		for (IGenericFieldInstance fieldInstance : formInstance.getValues()) {
			fieldInstancesByTemplate.put(fieldInstance.getFieldTemplate(), fieldInstance);
		}
		return fieldInstancesByTemplate;
	}

	public void setFormTemplate(DynamicFormTemplate formTemplate) {
		// Do not remove, force a populated list
		formTemplate.getValidators().size();
		this.formTemplate = formTemplate;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// Returning null here means Struts records no errors for this request.
		if (RequestUtils.isPageNotPresentOrZero(request)) {
			/* do nothing will leave to the concrete forms to do real job */
		} else {
			ActionErrors errors = super.validate(mapping, request);
			if (formTemplate != null) {
				// Uses the factory from DynamicInstanceFactory.getInstance(), not the injected
				// instanceFactory field.
				DynamicFormHelper.fillFromRequest(fields, request, DynamicInstanceFactory.getInstance(), getCustomTableSize());
				DynamicFormHelper.refreshDynamicValues(fields);
				// The request values must be copied and refreshed before this call; in the other
				// order the validators would see values from the previous request or from
				// initialization.
				validateDynamicForm(errors, getResult());
			}
			return errors;
		}
		return null;
	}

	public void validateDynamicForm(ActionErrors errors, String notificationResult) {
		try {
			ErrorStack errorWrapper = new ErrorWrapper(errors);
			validatorHelper.validate(formTemplate, fields, errorWrapper, notificationResult);
		} catch (Exception e) {
			// Any exception from the helper, checked or not, reaches callers wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public Map<IDynamicFieldTemplate, IGenericFieldInstance> getFields() {
		return fields;
	}

	public void setFields(Map<IDynamicFieldTemplate, IGenericFieldInstance> fields) {
		this.fields = fields;
	}

	public Map<String, Integer> getCustomTableSize() {
		return customTableSize;
	}

	public void setCustomTableSize(Map<String, Integer> customTableSize) {
		this.customTableSize = customTableSize;
	}

	public DynamicFormTemplate getFormTemplate() {
		return formTemplate;
	}

	public IPresentationLayoutData getPresentationLayout() {
		return presentationLayout;
	}

	public void setPresentationLayout(IPresentationLayoutData presentationLayout) {
		this.presentationLayout = presentationLayout;
	}

}
