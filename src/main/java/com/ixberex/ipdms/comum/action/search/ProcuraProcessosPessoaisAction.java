/*
 * Searches the processes linked to the logged-in user and, for a search by orgânica, also those of
 * the colaboradores picked on the form. prepare caches a sorted list of process types in the
 * session. getServicosOnline decides between a personal search and one by orgânica by whether
 * porOrganica is filled. It parses the type and four date filters, builds the list of people with
 * getColaboradoresToSearch, and asks the repository for a page of 20.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.validator.DynaValidatorForm;

public class ProcuraProcessosPessoaisAction extends PaginatedListProcessosBaseAction {
	private static final Log LOG = LogFactory.getLog(ProcuraProcessosPessoaisAction.class);
	
	private static final String SESSION_TIPOS_PROCESSO = "listTiposProcesso";

	@Override
	protected void prepare(HttpServletRequest request, ActionForm form) {
		// Uses the same session key as ProcuraProcessosAction, so whichever action runs first in a
		// session builds the list and the other reuses it.
		if (request.getSession().getAttribute(SESSION_TIPOS_PROCESSO) == null) {
			List<Processo> processos = RepositoryFactory.getProcessoRepository().getAll();
			Collections.sort(processos);
			request.getSession().setAttribute(SESSION_TIPOS_PROCESSO, ProcessoHelper.toListElementList(processos));
		}
	}

	@Override
	protected Pageable<ServicoOnline> getServicosOnline(
			HttpServletRequest request, Map<String, String> params, boolean historico, PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, DynaValidatorForm form) {
		final boolean tipoProcura = StringUtils.isNotEmpty(params.get("porOrganica")); // se o campo veio preenchido então procura por organica
		// A search by orgânica runs even with every other filter blank. A plain personal search
		// needs at least one of the fields checked in isParamsEmpty.
		if (isParamsEmpty(params) && !tipoProcura) {
			return null;
		}
		
		final String[] selectedUsers = (String[]) form.get("colaboradores");
		
		
		// Only the first selected colaborador is put on the request as selected, even when several
		// were chosen.
		if (tipoProcura && ArrayUtils.isNotEmpty(selectedUsers)) { // se foi uma procura por organica então vai selecionar o colab escolhido
			request.setAttribute("selected", selectedUsers[0]);
		}
		
		Integer tipoProcesso = null;
		final String tipoProcessoStr = params.get("tipoProcesso");
		if (StringUtils.isNotEmpty(tipoProcessoStr) && StringUtils.isNumeric(tipoProcessoStr))
			tipoProcesso = Integer.valueOf(tipoProcessoStr);
		
		final Calendar dataInicio = getDateFromParams(params, "dataInicio");
		final Calendar dataFim = getDateFromParams(params, "dataFim");
		final Calendar dataInicioAccao = getDateFromParams(params, "dataInicioAccao");
		final Calendar dataFimAccao = getDateFromParams(params, "dataFimAccao");
		
		return RepositoryFactory.getServicoOnlineRepository().getProcessosPessoais(
				getColaboradoresToSearch(tipoProcura, form), tipoProcesso, dataInicio, dataFim, dataInicioAccao, dataFimAccao, displayTagParameters.getOrderBy(), 20);
	}

	/**
	 * The logged-in user is always first in the list, and a search by orgânica appends one entry
	 * per selected id. When byOrganica is true, the loop needs the colaboradores array to be
	 * non-null.
	 */
	private List<ColaboradorInfo> getColaboradoresToSearch(boolean byOrganica, DynaValidatorForm form) {
		List<ColaboradorInfo> users = new ArrayList<ColaboradorInfo>();
		users.add(getLoggedUser());
		if (byOrganica) {
			String[] selectedUsers = (String[]) form.get("colaboradores");
			for (String user : selectedUsers) {
				// Each id is resolved to the latest ColaboradorInfo for that number.
				// NumberUtils.toInt maps non-numeric text to 0, so the values 12 and x lead to
				// lookups of 12 and 0.
				ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(NumberUtils.toInt(user));
				users.add(colaborador);
			}
		}
		return users;
	}

	/**
	 * Returns null for a blank value, and also when DateUtils throws NumberFormatException, after
	 * a warning naming the field.
	 */
	private Calendar getDateFromParams(Map<String, String> params, String paramName) {
		final String dataStr = params.get(paramName);
		if (StringUtils.isNotEmpty(dataStr)) {
			try {
				return DateUtils.getInstance().toCalendar(dataStr);
			}
			catch (NumberFormatException e) {
				LOG.warn("Formato de data invalida introduzida no form de procura pessoal("+paramName+"): "+dataStr);
				return null;
			}
		}
		return null;
	}
	
	/**
	 * True only when all five filters are blank; porOrganica and colaboradores are not part of
	 * this check.
	 */
	private boolean isParamsEmpty(Map<String, String> formParams) {
		return StringUtils.isEmpty(formParams.get("tipoProcesso")) &&
			StringUtils.isEmpty(formParams.get("dataInicio")) &&
			StringUtils.isEmpty(formParams.get("dataFim")) &&
			StringUtils.isEmpty(formParams.get("dataInicioAccao")) &&
			StringUtils.isEmpty(formParams.get("dataFimAccao"));
	}
}
