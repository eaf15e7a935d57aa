/*
 * Lists, as a displaytag partial list, the suspended processes of the "aguardar" movement type for
 * one or more users. Prepare caches in the session a sorted list of the variants suspended for the
 * session user, and fills it only while the key is absent. getPaginatedList works out the user
 * list from the "user" parameter and the org hierarchy. It then queries the workflow repository
 * with or without search parameters, at a page size of 10.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.comum.action.util.SearchParameters;
import com.ixberex.ipdms.comum.action.util.UserHierarchyUtil;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

/**
 * @see WorkflowEngineLocator
 *
 */
public class ListarProcessosPendentesAction extends DisplayTagPartialListAction {

	/**
	 * Prepare fills this key only when it is absent, so later requests with a different
	 * "suspender" value keep the first list.
	 */
	private static final String SESSION_VARIANTES_PENDENTES = "variantes_pendentes";

	@Override
	protected PaginatedList getPaginatedList(
			final PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
			@SuppressWarnings("rawtypes") final Map params,
			final HttpServletRequest request, final DynaValidatorForm form) {

		// The view is told the suspension kind is "aguardar" on every request, whatever prepare
		// used.
		request.setAttribute("tipoSuspensao", "aguardar");

		String userSelected = request.getParameter("user");
		String userInSession = RequestUtils.getUsername(request);
		List<String> users = getSelectedUsers(userSelected,userInSession);
		
		IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();

		PaginatedList paginatedList=null;

		long tipoMovimento = TipoMovimentoType.TIPO_AGUARDAR.getValue();
		
		// An empty search map means a plain listing; otherwise the map is turned into
		// SearchParameters first.
		if (params.isEmpty()) {
			paginatedList = workflow.findSuspendedProcesses(users,tipoMovimento,10,displayTagParameters);
		} else {
			SearchParameters searchParameters = fillSearchParameters(params);
			paginatedList = workflow.findSuspendedProcessesWithParameters(searchParameters,users,tipoMovimento,10,displayTagParameters);
		}

		return paginatedList;
	}

	@Override
	protected void prepare(final HttpServletRequest request, final ActionForm form) {

		if (request.getSession().getAttribute(SESSION_VARIANTES_PENDENTES) == null) {
			String userInSession = RequestUtils.getUsername(request);
			long tipoMovimento = TipoMovimentoType.TIPO_AGUARDAR.getValue();
			// Boolean.valueOf(String) is true only for "true", ignoring case; any other value, or
			// none, keeps "aguardar".
			if (Boolean.valueOf(request.getParameter("suspender"))) {
				tipoMovimento = TipoMovimentoType.TIPO_SUSPENDER.getValue();
			}
			IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
			List<Variante> lst = workflow.findVariantesSuspensas(userInSession,tipoMovimento);
			// Sorts by Variante's natural order before caching.
			Collections.sort(lst);
			request.getSession().setAttribute(SESSION_VARIANTES_PENDENTES, lst);
		}
	}
	
	/**
	 * Converts the raw search map into SearchParameters. For example, tipoProcesso "5" loads the
	 * latest variant 5 and stores its content number. An empty tipoProcesso leaves the variant
	 * null.
	 */
	private SearchParameters fillSearchParameters(Map params){
		if(params.isEmpty())
			return null;
		
		// tipoProc is true only for the text "true".
		boolean tipoProcura = Boolean.valueOf((String)params.get("tipoProc"));
		String numProc = (String)params.get("numProcesso");
		String entNome = (String)params.get("entidadeNome");
		String entNif = (String)params.get("entidadeNif");
		
		
		Variante variante = null;
		String tp = (String)params.get("tipoProcesso");
		if(StringUtils.isNotEmpty(tp)){
			// A non-numeric tipoProcesso throws a NumberFormatException.
			variante= RepositoryFactory.getVarianteRepository().getLatest((Integer.valueOf(tp)).intValue());
		}
		Integer numVariante = (variante!=null)?variante.getNumeroConteudo():null;
		
		SearchParameters searchParameters = SearchParameters.getInstance();
		searchParameters.setVariante(numVariante);
		searchParameters.setTipoProcura(tipoProcura);
		searchParameters.setNumProcesso(numProc);
		searchParameters.setNomeEntidade(entNome);
		searchParameters.setNifEntidade(entNif);
		
		return searchParameters;
	}

	/**
	 * Obtem o(s) utilizador(es) a procurar os processos segundo as regras definidas
	 * para o Modulo de Gestao de Processos Pendentes.
	 *
	 * @param userSelected
	 * @param userInSession
	 * @return List<String>
	 */
	private List<String> getSelectedUsers(String userSelected, String userInSession) {
		List<String> users = new ArrayList<String>();
		if(userSelected != null) {
			if(!userSelected.equals("todos")) {
				// The value must be numeric and the collaborator must exist, because its login is
				// read directly.
				String login = RepositoryFactory.getColaboradorRepository().getLatest(Integer.valueOf(userSelected)).getLogin();
				if (isUtilizadorDependente(login, userInSession)) {
					users.add(login);
				} else {
					users.add(userInSession);
				}
			} else {
				List<ColaboradorInfo> lista = getUtilizadoresDependentes(userInSession);
				for(ColaboradorInfo colaboradorInfo : lista) {
					users.add(colaboradorInfo.getLogin());
				}
				users.add(userInSession);
			}
		} else {
			users.add(userInSession);
		}
		return users;
	}

	/**
	 * Método que permite obter e iterar os Utilizadores do sistema de acordo com
	 * os cargo que tem na organica.
	 *
	 * @param user
	 */
	private List<ColaboradorInfo> getUtilizadoresDependentes(String user) {
		return UserHierarchyUtil.getInstance().listarUtilizadoresDependentes(user);
	}

	/**
	 * Indica se o login pertence ao proprio utilizador ou a um dos seus
	 * utilizadores dependentes na organica.
	 *
	 * @param login
	 * @param user
	 * @return boolean
	 */
	private boolean isUtilizadorDependente(String login, String user) {
		// A case-insensitive match with the user's own login returns before the hierarchy is
		// loaded.
		if (StringUtils.equalsIgnoreCase(login, user)) {
			return true;
		}
		List<ColaboradorInfo> lista = getUtilizadoresDependentes(user);
		if (lista != null) {
			for (ColaboradorInfo colaboradorInfo : lista) {
				if (StringUtils.equalsIgnoreCase(login, colaboradorInfo.getLogin())) {
					return true;
				}
			}
		}
		return false;
	}
	
}
