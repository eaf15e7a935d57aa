/*
 * Checks a suggestion flow bean before it is submitted. Nome and descricao are always required.
 * The contact fields that are required depend on contactoPref. Each rejection carries a field
 * label read from the resource bundle as its message argument.
 */
package com.ixberex.ipdms.gestaosugestoes.instrucao;

import com.ixberex.ipdms.gestaosugestoes.domain.Sugestao;
import com.ixberex.ipdms.instrucao.util.FlowBeanValidator;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.util.MessageResources;
import org.springframework.validation.Errors;

public class GestaoSugestoesFlowValidator extends FlowBeanValidator {

	@Override
	public boolean supports(Class clazz) {
		return clazz.equals(GestaoSugestoesFlowBean.class);
	}

	/**
	 * On a failed bundle lookup it prints the stack trace and returns text naming the key, so
	 * validation continues.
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

	public void validarSugestao(GestaoSugestoesFlowBean flowBean, Errors errors) {
 		Sugestao sugestao = flowBean.getSugestao();
		// commons-lang isEmpty treats null and "" as empty, but a blank string such as " " passes.
		if (StringUtils.isEmpty(sugestao.getNome()))
			errors.rejectValue("sugestao.nome", "errors.required", new String[]{getMessageFromBundle("ipdms.so.gestaoSugestoes.nome")}, "");
		// With a null contactoPref, no contact field is required.
		if (sugestao.getContactoPref()!=null) {
			// "E" requires an email. Any other non-null value, say "T", requires at least one of
			// telefone or telemovel, so an empty telefone with a filled telemovel passes.
			if (sugestao.getContactoPref().equals("E")) {
				if (StringUtils.isEmpty(sugestao.getEmail()))
					errors.rejectValue("sugestao.email", "errors.required", new String[]{getMessageFromBundle("ipdms.so.gestaoSugestoes.email")}, "");
			}
			else {
				if ((StringUtils.isEmpty(sugestao.getTelefone())) && (StringUtils.isEmpty(sugestao.getTelemovel()))) {
					// The error is attached to sugestao.telefone even when both phone fields are
					// missing.
					errors.rejectValue("sugestao.telefone", "errors.required", new String[]{getMessageFromBundle("ipdms.so.gestaoSugestoes.telefone")}, "");
				}
			}
		}
		// The description check runs regardless of earlier errors, so one call can record several
		// rejections.
		if (StringUtils.isEmpty(sugestao.getDescricao()))
			errors.rejectValue("sugestao.descricao", "errors.required", new String[]{getMessageFromBundle("ipdms.so.gestaoSugestoes.descricao")}, "");
 	}
}
