/*
 * Spring Validator for NotificationFlowBean objects. Of its checks, only validateResposta can add
 * an error: it flags an empty or whitespace-only nid field. validate, validateDistribuicao and
 * validateAssignacao record nothing in errors.
 */
package com.ixberex.ipdms.tramitacao.flow;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class NotificacaoFlowValidator implements Validator {

	public NotificacaoFlowValidator() {
	}

	public void validate(Object target, Errors errors) {
	}
	
	public void validateDistribuicao(Object target, Errors errors) {
		System.out.println("validateDistribuicao");	
	}	
	
	public void validateAssignacao(Object target, Errors errors) {
		System.out.println("validateAssignacao");
		
	}			

	public void validateResposta(NotificationFlowBean target, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "nid", null);
		
		System.out.println("validateResposta");

	}

	public boolean supports(@SuppressWarnings("rawtypes") Class clazz) {
		// The test uses equals, not isAssignableFrom, so subclasses of NotificationFlowBean are
		// not reported as supported.
		return clazz.equals(NotificationFlowBean.class);
	}
}
