/*
 * Builds the paginated list of suspended processes for the logged-in user or for the users below
 * them in the hierarchy, and keeps a sorted list of suspended variants in the session for the
 * sidebar. getPaginatedList first resolves the set of logins through getSelectedUsers. It then
 * asks the workflow repository for movement type TIPO_SUSPENDER with a page size of 10. When
 * search criteria are present, it passes the SearchParameters built by fillSearchParameters.
 * prepare does its lookup only while the session attribute is absent, so later requests reuse the
 * stored list.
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
 * Action que trata da presentação dos processos reabertos para edição.
 */
public class ListarProcessosReabrirAction extends DisplayTagPartialListAction {

	/**
	 * Session key for the sorted variant list; while it is set, prepare skips the workflow lookup.
	 */
	private static final String SESSION_VARIANTES_SUSPENSAS = "variantes_suspensas";

	@Override
	protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, @SuppressWarnings("rawtypes") Map params, HttpServletRequest request, DynaValidatorForm form) {
		// Tells the view that this listing shows the "suspender" kind of suspension.
		request.setAttribute("tipoSuspensao", "suspender");

		String userSelected = request.getParameter("user");

		String userInSession = RequestUtils.getUsername(request);
		List<String> users = getSelectedUsers(userSelected, userInSession);

		IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
		PaginatedList paginatedList = null;
		long tipoMovimento = TipoMovimentoType.TIPO_SUSPENDER.getValue();
		// Verifica se a procura tem parâmetros.
		if (params.isEmpty()) {
			// With no search criteria, every suspended process of the resolved users is paged, 10
			// rows per page.
			paginatedList = workflow.findSuspendedProcesses(users, tipoMovimento, 10, displayTagParameters);
		} else {
			// params is non-empty on this branch, so fillSearchParameters returns a filled object
			// rather than null.
			SearchParameters searchParameters = fillSearchParameters(params);
			paginatedList = workflow.findSuspendedProcessesWithParameters(searchParameters, users, tipoMovimento, 10, displayTagParameters);
		}

		return paginatedList;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void prepare(HttpServletRequest request, ActionForm form) {
		// lista as variantes para o sidebar
		if (request.getSession().getAttribute(SESSION_VARIANTES_SUSPENSAS) == null) {
			// Variants are looked up for the session user alone, even when another user is
			// selected in the listing.
			String userInSession = RequestUtils.getUsername(request);
			// TODO: usar os outros users quando esta seleccionado
			long tipoMovimento = TipoMovimentoType.TIPO_AGUARDAR.getValue();
			// Boolean.valueOf is true only for "true" in any case, so suspender=TRUE selects
			// TIPO_SUSPENDER, while suspender=1 or a missing value keeps TIPO_AGUARDAR.
			boolean aguardar = Boolean.valueOf(request.getParameter("suspender"));
			if (aguardar)
				tipoMovimento = TipoMovimentoType.TIPO_SUSPENDER.getValue();
			IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
			List<Variante> lst = workflow.findVariantesSuspensas(userInSession, tipoMovimento);
			// Sorts in place by Variante's natural order, so the returned list must be modifiable.
			Collections.sort(lst);
			// The stored list keeps the movement type chosen on the first call; a later
			// "suspender" value does not refresh it while the attribute exists.
			request.getSession().setAttribute(SESSION_VARIANTES_SUSPENSAS, lst);
		}
	}

	/**
	 * Maps the search form keys onto SearchParameters; missing keys leave null strings and a false
	 * search type.
	 */
	private SearchParameters fillSearchParameters(@SuppressWarnings("rawtypes") Map params) {
		// Verifica se a procura tem parâmetros.
		if (params.isEmpty())
			return null;
		boolean tipoProcura = Boolean.valueOf((String) params.get("tipoProc"));
		String numProc = (String) params.get("numProcesso");
		String entNome = (String) params.get("entidadeNome");
		String entNif = (String) params.get("entidadeNif");

		Variante variante = null;
		String tp = (String) params.get("tipoProcesso");
		// tipoProcesso is a numeric variant id; non-numeric text makes Integer.valueOf throw
		// NumberFormatException. If no variant comes back, the variant filter stays null.
		if (StringUtils.isNotEmpty(tp)) {
			variante = RepositoryFactory.getVarianteRepository().getLatest(Integer.valueOf(tp).intValue());
		}
		Integer numVariante = variante != null ? variante.getNumeroConteudo() : null;

		SearchParameters searchParameters = SearchParameters.getInstance();
		searchParameters.setVariante(numVariante);
		searchParameters.setTipoProcura(tipoProcura);
		searchParameters.setNumProcesso(numProc);
		searchParameters.setNomeEntidade(entNome);
		searchParameters.setNifEntidade(entNif);

		return searchParameters;
	}
	
	private List<String> getSelectedUsers(String userSelected, String userInSession) {
		List<String> users = new ArrayList<String>();

		if (userSelected != null) {
			if (!userSelected.equals("todos")) {
				String login = RepositoryFactory.getColaboradorRepository().getLatest(Integer.valueOf(userSelected)).getLogin();
				if (login != null && (login.equals(userInSession) || isUtilizadorDependente(login, userInSession))) {
					users.add(login);
				} else {
					users.add(userInSession);
				}
			} else {
				// The session user is appended after the dependents, and no duplicate check is
				// made.
				List<ColaboradorInfo> lista = getUtilizadoresDependentes(userInSession);
				for (ColaboradorInfo colaboradorInfo : lista) {
					users.add(colaboradorInfo.getLogin());
				}
				// adiciona tb o user em sessao
				users.add(userInSession);
			}
		} else {
			users.add(userInSession);
		}
		return users;
	}
	
	private List<ColaboradorInfo> getUtilizadoresDependentes(String user) {
		return UserHierarchyUtil.getInstance().listarUtilizadoresDependentes(user);
	}

	/**
	 * Linear search by login over the session user's dependents, fetched again on each call; a
	 * null list counts as not dependent.
	 */
	private boolean isUtilizadorDependente(String login, String userInSession) {
		List<ColaboradorInfo> lista = getUtilizadoresDependentes(userInSession);
		if (lista != null) {
			for (ColaboradorInfo colaboradorInfo : lista) {
				if (login.equals(colaboradorInfo.getLogin())) {
					return true;
				}
			}
		}
		return false;
	}
 

}
