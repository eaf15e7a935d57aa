/*
 * Validates the complaint flow bean on top of the file checks of its base class. It supports only
 * GestaoReclamacoesFlowBean. validarReclamacao requires a description and names the field in the
 * error through a label read from the resource bundle.
 */
package com.ixberex.ipdms.gestaoreclamacoes.instrucao;

import com.ixberex.ipdms.instrucao.util.FlowBeanWithFilesValidator;
import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;

import org.apache.axis.utils.StringUtils;
import org.apache.struts.util.MessageResources;
import org.springframework.validation.Errors;

public class GestaoReclamacoesFlowValidator extends FlowBeanWithFilesValidator {

	public GestaoReclamacoesFlowValidator(FileUploadPolicyProperties fileUploadPolicyProperties) {
		super(fileUploadPolicyProperties);
	}
	@Override
	public boolean supports(Class clazz) {
		// The check is for an exact class match, so subclasses of the flow bean are not supported.
		return clazz.equals(GestaoReclamacoesFlowBean.class);
	}

	/**
	 * Looks up a label in the resources.IPDMSResources bundle; if the lookup throws, the stack
	 * trace is printed and a readable text naming the key is returned instead.
	 */
	private String getMessageFromBundle(String message) {
		MessageResources messages=MessageResources.getMessageResources("resources.IPDMSResources");
		String msg = "";
		try {
			msg = messages.getMessage(message);
		} catch(Exception e) {
			e.printStackTrace();
			return "error retrieving message with key " + message;
		}
		return msg;
	}

	public void validarReclamacao(GestaoReclamacoesFlowBean flowBean, Errors errors) {
		// A null or zero-length description is rejected; the bundle label becomes the argument of
		// the errors.required message.
		if (StringUtils.isEmpty(flowBean.getReclamacao().getDescricao()))
			errors.rejectValue("reclamacao.descricao", "errors.required", new String[]{getMessageFromBundle("ipdms.so.gestaoReclamacoes.descricao")}, "");

	}



}
