/*
 * Struts ValidatorForm that carries only a process type and a process id as plain strings, adding
 * no validation or reset logic beyond ValidatorForm's own.
 */
package com.ixberex.ipdms.tramitacao.formbean;

import org.apache.struts.validator.ValidatorForm;

public class ProcessForm extends ValidatorForm {

	private static final long serialVersionUID = 2191336887777759526L;
	
	private String processType;
	private String processId;
	
	public String getProcessId() {
		return processId;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}
	
}
