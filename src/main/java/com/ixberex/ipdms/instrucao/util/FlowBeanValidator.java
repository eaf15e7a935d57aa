/*
 * Base Spring validator for flow beans: validate adds no errors itself, so subclasses call shared
 * helpers such as validateNif, which reads a named bean property by reflection and records a field
 * error code on Errors.
 */
package com.ixberex.ipdms.instrucao.util;

import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.utils.ValidationUtils;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public abstract class FlowBeanValidator implements Validator {

	private static final Log log = LogFactory.getLog(FlowBeanValidator.class);

	public void validate(Object target, Errors errors) {

	}

	public void validateNif(IFlowBean flowBean, String property, Errors errors) {
		try {
			String nif = (String) PropertyUtils.getProperty(flowBean, property);
			if (!ValidationUtils.isNumeroContribuinte(nif)) {
				// An empty NIF gets the vazio code and any other failing value gets incorrecto.
				if (StringUtils.isEmpty(nif)) {
					org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, property,
							"webflow.requerente.nif.vazio");
				} else {
					errors.rejectValue(property, "webflow.nif.incorrecto");
				}
			}
		} catch (Exception e) {
			log.error("Error validating nif from property " + property, e);
		}
	}

}
