/*
 * jBPM assignment handler that gives a task to every collaborator of an organic unit named in a
 * dynamic form. It reads the field acronym from JSON params and finds the form of the online
 * service given by PROC_ID. That field's value is taken as a unit acronym, and the collaborators
 * of all functions of every active unit with that acronym are collected. Their upper-cased logins
 * go into a new role that becomes the task's actor or pool and is recorded in the process context
 * under the task name.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandler;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandlerContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;

public class JBPMSpecificAssignHandler implements IAssignHandler {

	private String field;

	@Override
	public void execute(IAssignHandlerContext context, String params) throws IOException {

		// params is parsed with no emptiness check, and field keeps its previous value when the
		// JSON has no field key.
		parseParams(params);

		IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
		String procId = (String)wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");

		ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(procId));

		IDynamicFormInstance instance = RepositoryFactory.getDynamicFormInstanceRepository().getByServicoOnline(servicoOnline);

		Set<IGenericFieldInstance> values = instance.getValues();

		String fieldValue = null;

		// Any template type counts and the loop does not stop, so the last matching field wins;
		// with no match fieldValue stays null.
		for ( IGenericFieldInstance  fieldInstance : values) {
			if (fieldInstance.getFieldTemplate().getSiglaId().equals(field)) {
				fieldValue = fieldInstance.getValue();
			}
		}

		List<Organica> organicas = RepositoryFactory.getOrganicaRepository().getAllActive();

		List<ColaboradorInfo> colaboradores = new ArrayList<ColaboradorInfo>();

		for (Organica organica : organicas) {
			// With a null fieldValue no unit matches, and the role is created with an empty user
			// list.
			if (organica.getSigla().equals(fieldValue)) {
				List<OrganicaFuncao> organicasFuncao = RepositoryFactory.getOrganicaFuncaoRepository().getByOrganica(organica.getId());
				for (OrganicaFuncao organicaFuncao : organicasFuncao) {

					// A collaborator in several functions of the unit is added once per function.
					colaboradores.addAll(organicaFuncao.getColaboradores());
				}
			}
		}

		List<String> strUsers = new ArrayList<String>();
		
		for (ColaboradorInfo colaboradorInfo : colaboradores) {
			strUsers.add(colaboradorInfo.getLogin().toUpperCase());
		}

		// A time-based role name, qualified by the task instance id so that each assignment gets its own name.
		String role = "R"+String.valueOf(System.currentTimeMillis())+"_"+context.getTaskInstance().getId();

		wfService.createRole(role, strUsers);

		// Group roles expand to pooled actors; otherwise the role name is the actor.
		if(wfService.isRoleGroup( role )) {
			List<String> usrs = wfService.getUsersFromRole( role );

			String[] us = new String[usrs.size()];

			usrs.toArray( us );

			wfService.setTaskInstancePooledActors(context.getTaskInstance().getId(), us );
		}else{	
			wfService.setTaskInstanceActor(context.getTaskInstance().getId(), role );
		}

		wfService.setContext(context.getProcessInstance().getId(), context.getTaskInstance().getName(), role );

	}

	public void setField(String field) {
		this.field = field;
	}

	private void parseParams(String params) throws IOException {
		JsonFactory jfactory = new JsonFactory();

		JsonParser jParser;

		jParser = jfactory.createJsonParser(params);

		JsonToken token;
		while ((token = jParser.nextToken()) != null && token != JsonToken.END_OBJECT) {
			String fieldname = jParser.getCurrentName();
			if ("field".equals(fieldname)) {
				jParser.nextToken();
				setField(jParser.getText());
			}
		}
	}


}
