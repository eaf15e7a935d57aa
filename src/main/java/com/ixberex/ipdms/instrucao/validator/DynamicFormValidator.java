/*
 * Checks a submitted dynamic form bean by handing its form template and field values to the shared
 * helper, whose findings are written into Spring's Errors object through an ErrorWrapper. The
 * plain validate method does no work, so callers must call validateDynamicForm instead.
 */
package com.ixberex.ipdms.instrucao.validator;

import com.ixberex.ipdms.domain.business.dynamic.validator.DynamicValidatorHelper;
import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorWrapper;
import com.ixberex.ipdms.instrucao.formbean.DynamicFlowBean;
import com.ixberex.ipdms.instrucao.util.FlowBeanWithFilesValidator;
import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;

import org.springframework.validation.Errors;

public class DynamicFormValidator extends FlowBeanWithFilesValidator {

    private DynamicValidatorHelper dynamicValidatorHelper;

    public DynamicFormValidator(DynamicValidatorHelper validatorHelper,
                                FileUploadPolicyProperties fileUploadPolicy) {
        super(fileUploadPolicy);
        this.dynamicValidatorHelper = validatorHelper;
    }

    /**
     * Matches only the exact DynamicFlowBean class, so subclasses of it are not accepted.
     */
    public boolean supports(Class clazz) {
        return DynamicFlowBean.class.equals(clazz);
    }

    @Override
    public void validate(Object formObject, Errors errors) {
    }

    /**
     * The object is cast without a check, so anything other than a DynamicFlowBean fails with
     * ClassCastException.
     */
    public void validateDynamicForm(Object formObject, Errors errors) throws InstantiationException, IllegalAccessException {
        ErrorStack errorWrapper = new ErrorWrapper(errors);
        DynamicFlowBean bean = (DynamicFlowBean)formObject;
        dynamicValidatorHelper.validate(bean.getFormTemplate(), bean.getFields(),
                errorWrapper);
    }

}
