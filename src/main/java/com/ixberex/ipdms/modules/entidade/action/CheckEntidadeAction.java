/*
 * Looks up entities by the NIF request parameter and replies with a JSON map of strings. The map
 * holds a result flag and, when at least one entity matches, the first match's id, name, NIF and
 * main address id.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.action.JSonAction;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckEntidadeAction extends JSonAction {

	private static final String ENTITY_NOT_FOUND_RESULT = "ENTITY_NOT_FOUND";
	private static final String ENTITY_FOUND_RESULT = "ENTITY_FOUND";
	private static final String RESULT_PLACEHOLDER = "result";
	private static final String ID_PLACEHOLDER = "entidadeId";
	private static final String NAME = "name";
	private static final String NIF = "nif";
	private static final String MORADA_ID_PLACEHOLDER = "moradaId";
	

	public CheckEntidadeAction() {
		super();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception {

		IEntidadeRepository repository = RepositoryFactory.getEntidadeRepository();
		List<Entidade> entidades = repository.getAll(request.getParameter(NIF));

		Map<String, String> jsonResult = new HashMap<String, String>();
		// Null and empty lists both produce ENTITY_NOT_FOUND. With several matches, only the first
		// is reported, so the caller cannot tell how many exist.
		if ((entidades != null) && (entidades.size() > 0)){
			jsonResult.put(RESULT_PLACEHOLDER, ENTITY_FOUND_RESULT);
			jsonResult.put(ID_PLACEHOLDER, String.valueOf(entidades.get(0).getId()));
			jsonResult.put(NAME, entidades.get(0).getNome());
			jsonResult.put(NIF, entidades.get(0).getNif());
			// Requires the first match to have a main address, since its id is read from it
			// directly.
			jsonResult.put(MORADA_ID_PLACEHOLDER, String.valueOf(entidades.get(0).getMoradaPrincipal().getId()));
		}else{
			jsonResult.put(RESULT_PLACEHOLDER, ENTITY_NOT_FOUND_RESULT);
		}

		// The map is handed to the inherited returnJSONResponse to build the reply.
		return returnJSONResponse(response, jsonResult);
	}

}
