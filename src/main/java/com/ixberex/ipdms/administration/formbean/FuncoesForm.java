/*
 * Struts form holding a list of FuncaoBean rows whose selection checkboxes are refreshed on each
 * reset.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class FuncoesForm extends ValidatorForm {

	private static final long serialVersionUID = -1886526713254068001L;
	
	private List<FuncaoBean> funcoes;

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// The list must be set before reset runs, and a missing "funcoes[i].seleccionada"
		// parameter clears that row's selection.
		for (int i=0;i<funcoes.size();i++) {
			funcoes.get(i).setSeleccionada(request.getParameter("funcoes["+i+"].seleccionada") != null);
		}
	}

	public List<FuncaoBean> getFuncoes() {
		return funcoes;
	}

	public void setFuncoes(List<FuncaoBean> funcoes) {
		this.funcoes = funcoes;
	}
	
}
