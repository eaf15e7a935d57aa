/*
 * Struts action that puts a task into the form for editing, loaded by the "id" request parameter
 * or a new Tarefa when the lookup returns null, and forwards to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TarefaForm;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditTarefaAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		// A missing or non-numeric id is parsed as 0 by NumberUtils.toLong before the lookup.
		Tarefa tarefa = RepositoryFactory.getTarefaRepository().get(NumberUtils.toLong(id));

		TarefaForm tarefaForm = (TarefaForm) form;
		// The form never receives null here.
		tarefaForm.setTarefa((tarefa != null) ? tarefa : new Tarefa());

		return mapping.findForward("sucesso");
	}
}
