/*
 * Struts form that carries one Tarefa for editing.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.Tarefa;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class TarefaForm extends ValidatorForm {

	private static final long serialVersionUID = 8471218918407969454L;
	private Tarefa tarefa;
	
	public Tarefa getTarefa() {
		return tarefa;
	}

	public void setTarefa(Tarefa tarefa) {
		this.tarefa = tarefa;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Struts calls reset before copying request parameters, so each checkbox flag is set from
		// whether its parameter was sent at all. An unticked box sends nothing and becomes false.
		// The two auto flags are cleared so that only submitted values can turn them back on.
		if (getTarefa()!=null){
			getTarefa().setAbrirNaPagina(request.getParameter("informacao.abrirNaPagina")!=null);
			getTarefa().setNovaJanela(request.getParameter("informacao.novaJanela")!=null);
			getTarefa().setAutoSaveEtapa(false);
			getTarefa().setAutoOpenEtapa(false);
		}
		super.reset(mapping, request);
	}
	

}
