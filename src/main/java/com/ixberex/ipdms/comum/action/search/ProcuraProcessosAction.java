/*
 * Runs the advanced process search for a paginated list, turning form parameters into criteria for
 * the online-service repository. prepare fills session lists of process types and orgânicas only
 * when they are absent, and puts the priority values on the request for the filter form.
 * getServicosOnline returns null when every filter is blank and, in that case, sets estado to A in
 * the parameter map. Otherwise it converts the numeric, date and priority fields and calls
 * getProcessosByCriteria with a page size of 20. A blank or non-numeric numeric field becomes null
 * and is left out of the criteria.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.PriorityEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.validator.DynaValidatorForm;

public class ProcuraProcessosAction extends PaginatedListProcessosBaseAction {

	private static final Log log = LogFactory.getLog(ProcuraProcessosAction.class);
	
	private static final String SESSION_TIPOS_PROCESSO = "listTiposProcesso";
	private static final String SESSION_ORGANICAS = "listOrganicas";
	
	
	@Override
	protected Pageable<ServicoOnline> getServicosOnline(HttpServletRequest request, Map<String, String> params, boolean historico, PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, DynaValidatorForm form) {
		// With no filter filled in, estado is set to A in the same params map and no search runs.
		// estado is not among the fields isParamsEmpty checks, so a form with only estado still
		// counts as empty.
		if (isParamsEmpty(params)) {
			params.put("estado", "A");
			return null;
		}
		
		Organica organicaProcesso = null;
		String organicaProcessoStr = params.get("organicaProcesso");
		// isNumeric guards the conversion, so text like 12a is skipped instead of throwing.
		// StringUtils.isNumeric accepts only digits, so a negative value such as -3 is skipped
		// too.
		if (StringUtils.isNotEmpty(organicaProcessoStr) && StringUtils.isNumeric(organicaProcessoStr))
			organicaProcesso = RepositoryFactory.getOrganicaRepository().load(Long.valueOf(organicaProcessoStr));
		
		Integer tipoProcesso = null;
		String tipoProcessoStr = params.get("tipoProcesso");
		if (StringUtils.isNotEmpty(tipoProcessoStr) && StringUtils.isNumeric(tipoProcessoStr))
			tipoProcesso = Integer.valueOf(tipoProcessoStr);
		
		String etapaStr = params.get("etapa");
		Integer etapa = null;
		if (StringUtils.isNotEmpty(etapaStr) && StringUtils.isNumeric(etapaStr))
			etapa = Integer.valueOf(etapaStr);
		
		final String numProcesso = params.get("numProcesso");
		final String numDocumento = params.get("numDocumento");
		// tipoProc is a flag: any non-empty value makes it true, whatever the text.
		final boolean tipoProc = StringUtils.isNotEmpty(params.get("tipoProc"));
		
		final String numeroProcessoExterno = params.get("numeroProcessoExterno");
		
		final Date dataInicio = toDate(params.get("dataInicio"));
		final Date dataFim = toDate(params.get("dataFim"));

		final String entidadeNome = params.get("entidadeNome");
		final String entidadeNif = params.get("entidadeNif");
		final String estado = params.get("estado");
		
		final String assunto = params.get("assunto");
		PriorityEnum priority = null;
		// PriorityEnum.valueOf needs the exact constant name; any other non-empty text throws
		// IllegalArgumentException.
		if (StringUtils.isNotEmpty(params.get("priority")))
			priority = PriorityEnum.valueOf(params.get("priority"));
		
		// historico is decided by the caller in the base class, and the page size is fixed at 20
		// here instead of coming from a constant.
		return RepositoryFactory.getServicoOnlineRepository()
			.getProcessosByCriteria(tipoProcesso, null, etapa, tipoProc, numProcesso, numDocumento, numeroProcessoExterno, dataInicio, dataFim, organicaProcesso, historico, entidadeNome, entidadeNif, priority, estado, assunto, displayTagParameters.getOrderBy(), 20);
	}

	/**
	 * True only when all twelve listed fields are null or empty. estado and tipoProc are not
	 * checked, so on their own they never start a search.
	 */
	private boolean isParamsEmpty(Map<String, String> formParams) {
		return StringUtils.isEmpty(formParams.get("organicaProcesso")) &&
			StringUtils.isEmpty(formParams.get("tipoProcesso")) &&
			StringUtils.isEmpty(formParams.get("etapa")) &&
			StringUtils.isEmpty(formParams.get("numProcesso")) &&
			StringUtils.isEmpty(formParams.get("numDocumento")) &&
			StringUtils.isEmpty(formParams.get("numeroProcessoExterno")) &&
			StringUtils.isEmpty(formParams.get("dataInicio")) &&
			StringUtils.isEmpty(formParams.get("dataFim")) &&
			StringUtils.isEmpty(formParams.get("entidadeNome")) &&
			StringUtils.isEmpty(formParams.get("entidadeNif")) &&
			StringUtils.isEmpty(formParams.get("priority")) &&
			StringUtils.isEmpty(formParams.get("assunto"));
	}

	@Override
	protected void prepare(HttpServletRequest request, ActionForm form) {
		DynaValidatorForm filterForm = (DynaValidatorForm) form;
		request.setAttribute("tipoProcessos", "1");
		
		// Both lists are built once per session and then reused, so a session that already has
		// them keeps the old contents even if processes or orgânicas change later.
		if (request.getSession().getAttribute(SESSION_TIPOS_PROCESSO) == null) {
			List<Processo> processos = RepositoryFactory.getProcessoRepository().getAll();
			Collections.sort(processos);
			request.getSession().setAttribute(SESSION_TIPOS_PROCESSO, ProcessoHelper.toListElementList(processos));
		}
		if (request.getSession().getAttribute(SESSION_ORGANICAS) == null) {
			// The orgânica list depends on the hist value at the moment it is first built, so
			// later requests in the same session with a different hist reuse that first list. The
			// cast requires the form's hist property to hold a Boolean.
			List<Organica> organicas = RepositoryFactory.getOrganicaRepository().getOrganicasComProcessosConfigurados((Boolean) filterForm.get("hist"));
			Collections.sort(organicas);
			request.getSession().setAttribute(SESSION_ORGANICAS, organicas);
		}
		request.setAttribute("priorityValues", PriorityEnum.values());
	}
	
	/**
	 * Same handling as the other date helpers: null for a blank value, and null with a warning on
	 * NumberFormatException. It yields a Date rather than a Calendar, and its log line does not
	 * name the field.
	 */
	private Date toDate(String dateStr) {
		if (StringUtils.isNotEmpty(dateStr)) {
				try {
					return DateUtils.getInstance().toDate(dateStr);
				}
				catch (NumberFormatException e) {
					log.warn("Formato de data invalida introduzida no form de procura avançada: "+dateStr);
					return null;
				}
		}
		return null;
	}

}
