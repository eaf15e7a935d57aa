/*
 * Struts form that pairs a number with an uploaded template file. The constructor puts a
 * ReplaceableFileUploadFormBean in place, so the file property is not null right after
 * construction and request population can write nested values into it.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class TemplateInstrucaoForm extends ValidatorForm {

	private static final long serialVersionUID = 1L;
	private Integer numero;
	private IReplaceableFileUploadFormBean templateFile;

	public TemplateInstrucaoForm() {
		setTemplateFile(new ReplaceableFileUploadFormBean());
	}
	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Adds nothing to the ValidatorForm behaviour and leaves numero and templateFile as they
		// are.
		super.reset(mapping, request);
	};

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public void setTemplateFile(IReplaceableFileUploadFormBean templateFile) {
		this.templateFile = templateFile;
	}

	public IReplaceableFileUploadFormBean getTemplateFile() {
		return templateFile;
	}
	
}
