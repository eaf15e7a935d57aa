/*
 * jBPM assignment handler that gives a task to the collaborator chosen in a dynamic form field. It
 * reads the JSON params to learn the field acronym and finds the online service through the
 * PROC_ID context variable. It then takes the collaborator id stored in that form's matching field
 * and creates a new role holding only that collaborator's login. Finally it assigns the task to
 * the role and records the role in the process context under the task name.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandler;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandlerContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class AssignHandlerFromDynamicField implements IAssignHandler {

	private static final long serialVersionUID = 8297088450758028676L;

	/**
	 * Field acronym taken from params; it is kept between calls, so params without a field key
	 * reuse the last value.
	 */
	private String field;

	@Override
	public void execute(IAssignHandlerContext context, String params) throws IOException {

		IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);

		// Empty or null params leave the task unassigned.
		if (StringUtils.isEmpty(params)) {
			return;
		}

		parseParams(params);

		// NumberUtils.toInt yields 0 for a null or non-numeric PROC_ID, so the lookup then runs
		// with id 0.
		String processId = (String)wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");

		ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(processId));

		String id = loadDynamicFieldValue(servicoOnline);

		// Null or empty means no collaborator field with the configured acronym was found in the
		// form.
		if (StringUtils.isEmpty( id )) {
			throw new IllegalArgumentException( "Dynamic Form Field not found! Verify if Field acronym is correctly configured in the process design task!" );
		}

		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(NumberUtils.toInt( id ));

		IService service = SpringAppContext.getUniqueBeanByType(IService.class);

		// A role named from the current time in milliseconds followed by the task instance id,
		// e.g. "R1700000000000" plus the id, so each task gets its own name.
		String role = "R"+String.valueOf(System.currentTimeMillis())+String.valueOf(context.getTaskInstance().getId());
		
		List<String> users = new ArrayList<String>();
		users.add(colaborador.getLogin());
		
		service.createRole( role, users );

		// If the service treats the new role as a group, its members become pooled actors;
		// otherwise the role name itself is the actor.
		if(service.isRoleGroup( role )) {
			List<String> usrs = service.getUsersFromRole( role );

			String[] us = new String[usrs.size()];

			usrs.toArray( us );
			
			wfService.setTaskInstancePooledActors(context.getTaskInstance().getId(), us );
		}else{	
			wfService.setTaskInstanceActor(context.getTaskInstance().getId(), role );
		}
		
		wfService.setContext(context.getProcessInstance().getId(), context.getTaskInstance().getName(), role );

	}

	private void parseParams(String params) throws IOException {
		JsonFactory jfactory = new JsonFactory();

		JsonParser jParser;

		jParser = jfactory.createJsonParser(params);

		// Reads tokens until the top-level object closes or the input ends; only the "field" key
		// is used, other keys are skipped.
		JsonToken token;
		while ((token = jParser.nextToken()) != null && token != JsonToken.END_OBJECT) {
			String fieldname = jParser.getCurrentName();
			if ("field".equals(fieldname)) {
				// Steps from the key to its value, so {"field":"RESP"} sets field to RESP.
				jParser.nextToken();
				setField(jParser.getText());
			}
		}
	}

	/**
	 * Returns the value of the collaborator field whose acronym matches the configured field.
	 */
	private String loadDynamicFieldValue(ServicoOnline servicoOnline) {
		IDynamicFormInstance instance = RepositoryFactory.getDynamicFormInstanceRepository().getByServicoOnline(servicoOnline);
        for(IGenericFieldInstance fieldInstance : instance.getValues()) {
            IDynamicFieldTemplate fieldTemplate = fieldInstance.getFieldTemplate() ;
        	// Only ColaboradorField templates are considered, and the first match wins.
        	if (fieldTemplate instanceof ColaboradorField && fieldTemplate.getSiglaId().equals(getField())) {
        		return fieldInstance.getValue();
        	}
        }
        return null;
	}


	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

}
