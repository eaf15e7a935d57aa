/*
 * Validates a submitted dynamic form. For each field entry, it runs the executor registered for
 * that field type. If an instance exists, it then runs any custom validator classes attached to
 * the field. Finally, it runs the form-level validator classes against the whole value map. All
 * errors go to the supplied ErrorStack. Custom validators are created by reflection on every use,
 * so their classes need an accessible no-argument constructor.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFormValidatorExecutor;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicValidatorExecutor;

import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class DynamicValidatorHelper {

    /**
     * Keyed by field type. A field whose type is missing here makes validation fail with a
     * RuntimeException instead of skipping the field.
     */
    private final Map<FieldType, IDynamicFieldValidatorExecutor> fieldValidators;

    public DynamicValidatorHelper(
            Map<FieldType, IDynamicFieldValidatorExecutor> fieldValidators) {
        this.fieldValidators = fieldValidators;
    }

    public void validate(DynamicFormTemplate form,
            Map<IDynamicFieldTemplate, IGenericFieldInstance> values,
            ErrorStack errorWrapper) throws InstantiationException,
            IllegalAccessException {
         // Delegates with a null notification result, which is passed unchanged to the type
         // validators.
         validate(form, values, errorWrapper,null);
    }

    public void validate(DynamicFormTemplate form,
            Map<IDynamicFieldTemplate, IGenericFieldInstance> values,
            ErrorStack errorWrapper,String notificationResult) throws InstantiationException,
            IllegalAccessException {
        for (Map.Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : values.entrySet()) {

            // The type validator runs even when the instance is null, so it must handle a missing
            // value itself.
            getValidator(entry.getKey()).validate(entry.getKey(),
                    entry.getValue(), errorWrapper , notificationResult);
            // so executar se existir instance
            if (entry.getValue()!=null && CollectionUtils.isNotEmpty(
                    entry.getKey().getValidators())) {

                for (DynamicValidator customValidator : entry.getKey()
                        .getValidators()) {

                    customFieldValidator(customValidator.getClazz(),
                            entry.getKey(), entry.getValue(),
                            errorWrapper);

                }
            }

        }

        // Form validators always run after all field validators, whether or not any field errors
        // were recorded.
        if (CollectionUtils.isNotEmpty(form.getValidators())) {
            for (DynamicValidator validators : form.getValidators()) {
                customFormValidator(validators.getClazz(), form, values,
                        errorWrapper);
            }
        }
    }

    public IDynamicFieldValidatorExecutor getValidator(
            IDynamicFieldTemplate field) {
        if (fieldValidators.containsKey(field.getType())) {
            return fieldValidators.get(field.getType());
        }

        // Reaching this point means no executor is registered for the type.
        throw new RuntimeException("Webflow Validator not found for type "
                + field.getType());

    }

    public void customFieldValidator(
            Class<? extends IDynamicValidatorExecutor> validatorClass,
            IDynamicFieldTemplate field, IDynamicFieldInstance value,
            ErrorStack errors) throws InstantiationException,
            IllegalAccessException {
        // A class that implements only the form executor interface fails here with
        // ClassCastException. InstantiationException and IllegalAccessException are passed up
        // through validate.
        IDynamicFieldValidatorExecutor newInstance = (IDynamicFieldValidatorExecutor) validatorClass
                .newInstance();

        // Custom field validators always receive null as the notification result, whatever value
        // the caller gave to validate.
        newInstance.validate(field, value, errors ,null);
    }

    private void customFormValidator(
            Class<? extends IDynamicValidatorExecutor> validatorClass,
            DynamicFormTemplate form,
            Map<IDynamicFieldTemplate, IGenericFieldInstance> values,
            ErrorStack errors) throws InstantiationException,
            IllegalAccessException {

        // The form-level counterpart of customFieldValidator. The class must implement
        // IDynamicFormValidatorExecutor and is instantiated anew on every call.
        IDynamicFormValidatorExecutor newInstance = (IDynamicFormValidatorExecutor) validatorClass
                .newInstance();

        newInstance.validate(form, values, errors);
    }
}
