/*
 * Struts dispatch action that searches ComunicacaoParecer records using the search form's filters
 * and shows one of them in detail. list first calls prepare, which stores the lookup lists in the
 * session. It then reuses the result list kept under "listaComunicPareceres", or rebuilds it from
 * the repository using the parsed filters and the logged collaborator's number. Finally it records
 * a query string from getQueryString as navigation history. detail loads one record by id, refuses
 * users who are neither its author nor its recipient, and works out its age in whole days.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.SessionUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.util.ParamEncoder;

public class ProcuraComunicPareceresAction extends DispatchAction{
	
	
	private static final Log logger = LogFactory.getLog(ProcuraComunicPareceresAction.class);

    private static final String SESSION_TIPOS_PROCESSO = "listTiposProcesso";
    private static final String SESSION_ORGANICAS = "listOrganicas";
    
    /**
     * A request with "search", or without "page", drops the cached list so the query runs again.
     * Paging requests that carry "page" but not "search" reuse the list already in the session.
     */
    public final ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	SessionUtils.setUrlAnterior(request,StringUtils.EMPTY);
    	prepare(mapping,form,request,response);
    	DynaValidatorForm processosSearchForm = (DynaValidatorForm)form;
    	
    	// Utilizado o framework de paginação.
		Map params = (Map) processosSearchForm.get("params");
		
		HttpSession session = request.getSession();
		//Incializar a página quando é carregado no filtro
        if(request.getParameter("search")!=null || request.getParameter("page") == null)
    	   session.removeAttribute("listaComunicPareceres");
        
    	//Se já fez uma pesquisa, usa os resultados em memória
        boolean exists = session.getAttribute("listaComunicPareceres")!=null;
        if(!exists){
    	
			// When all eight filters are blank, tipoComunic defaults to "R" and the form is shown
			// without querying. The next submit then carries "R", so it no longer counts as empty.
			if (isParamsEmpty(params, request))	{
				params.put("tipoComunic","R");	
				return mapping.findForward("list");
			}
			
			String tipoComunic = (String)params.get("tipoComunic");
			
			//organica Processo
			Long organicaProcesso = null;
			String organicaProcessoStr = (String) params.get("organicaProcesso");
			// Only plain digit strings are accepted, so "12a" or "-3" leave the filter null. The
			// same check applies to tipoProcesso and organicaOrigem below.
			if (StringUtils.isNotEmpty(organicaProcessoStr) && StringUtils.isNumeric(organicaProcessoStr)) {
				organicaProcesso = Long.valueOf(organicaProcessoStr);
			}
			
			Integer tipoProcesso = null;
			String tipoProcessoStr = (String)params.get("tipoProcesso");
			if (StringUtils.isNotEmpty(tipoProcessoStr) && StringUtils.isNumeric(tipoProcessoStr)) {
				tipoProcesso = Integer.valueOf(tipoProcessoStr);
			}
			
			String numProcesso = (String)params.get("numProcesso");
			
			//organica Origem ou Autores
			Long organicaOrigem = null;
			String organicaOrigemStr = (String)params.get("organicaOrigem");
			if (StringUtils.isNotEmpty(organicaOrigemStr) && StringUtils.isNumeric(organicaOrigemStr)) {
				organicaOrigem = Long.valueOf(organicaOrigemStr);
			}
			
			// StringUtils.split returns null for a missing parameter and drops empty tokens, so
			// "3;;7" gives ["3","7"].
			String[] autores = StringUtils.split(request.getParameter("idAutores"),";");
			
			
			Date dataInicio = null;
			String dataInicioStr = (String) params.get("dataInicio");
			if (StringUtils.isNotEmpty(dataInicioStr)) {
				// Only NumberFormatException is caught. An unparsable date is logged and its
				// filter stays null, so the search still runs without it.
				try{
					dataInicio = DateUtils.getInstance().toDate(dataInicioStr);
				} catch(NumberFormatException e) {
					logger.warn("Formato de data invalida introduzida no form de procura de notificações(dataInicio): " + dataInicioStr);
				}
			}
			
			Date dataFim = null;
			String dataFimStr = (String) params.get("dataFim");
			if (StringUtils.isNotEmpty(dataFimStr)) {
				try{
					dataFim = DateUtils.getInstance().toDate(dataFimStr);
				} catch(NumberFormatException e) {
					logger.warn("Formato de data invalida introduzida no form de procura de notificações(dataFim): " + dataFimStr);
				}
			}
			
			
			// The logged collaborator's getNumeroConteudo is passed as the last criterion,
			// alongside the form filters.
			List<ComunicacaoParecer> comunicPareceres = RepositoryFactory.getComunicacaoParecerRepository().getAllByCriteria( 
																	tipoComunic,
																	organicaProcesso,
																	tipoProcesso,
																	numProcesso,
																	organicaOrigem,
																	autores,
																	dataInicio,
																	dataFim,
																	IpdmsSessionContext.getLoggedColaboradorInfo().getNumeroConteudo());
																		
			// The list is stored so later page requests can skip the query.
			session.setAttribute("listaComunicPareceres",comunicPareceres);
        }
        
		NavigationHistory.resetAndSetUrlAnterior(request, getQueryString(params, request));
		
    	return mapping.findForward("list");
    }
    
    
   
	@SuppressWarnings("unchecked")
	protected void prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	    // This attribute is set to "1" on every request, while both lists below are loaded at most
	    // once per session.
	    request.setAttribute("tipoProcessos", "1");
	    if (request.getSession().getAttribute(SESSION_TIPOS_PROCESSO) == null) {
		List<Processo> processos = RepositoryFactory.getProcessoRepository().getAll();
		// The list is sorted in the elements' natural order before conversion, so the cached list
		// keeps that order.
		Collections.sort(processos);
		//FIXME: verificar porque e' que e' preciso o toListElementList
		request.getSession().setAttribute(SESSION_TIPOS_PROCESSO, ProcessoHelper.toListElementList(processos));
	    }
	    // organicas com processos configurados
	    if (request.getSession().getAttribute(SESSION_ORGANICAS) == null) {
		List<Organica> organicas = RepositoryFactory.getOrganicaRepository().getOrganicasComProcessosConfigurados(false);
		Collections.sort(organicas);
		request.getSession().setAttribute(SESSION_ORGANICAS, organicas);
	    }
	}
	
	
	public ActionForward detail(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		// A missing or non-numeric id makes parseLong throw NumberFormatException before any
		// lookup.
		long id = Long.parseLong(request.getParameter("id"));
		
		ComunicacaoParecer comunicParecerDetail = RepositoryFactory.getComunicacaoParecerRepository().get(id);
		ColaboradorInfo logged = IpdmsSessionContext.getLoggedColaboradorInfo();
		// Access needs the logged collaborator to equal the record's author or its recipient under
		// ColaboradorInfo.equals. Otherwise a SecurityException stops the request before anything
		// is set on it.
		if (!logged.equals(comunicParecerDetail.getAutor()) && !logged.equals(comunicParecerDetail.getDestinatario())) {
			throw new SecurityException("Comunicacao nao pertence ao colaborador");
		}
		request.setAttribute("comunicParecerDetail",comunicParecerDetail);
		
		//Saber há quantos dias foi criada a comunicacao
		long dateDif = Calendar.getInstance().getTimeInMillis() - comunicParecerDetail.getDataCriacao().getTimeInMillis();

		// Integer division truncates to whole days. For example, 36 hours is 129,600,000 ms, and
		// dividing by 86,400,000 gives 1.
		long timeElapsed = dateDif / (1000 * 60 * 60 * 24);
		request.setAttribute("timeElapsed", timeElapsed);
		
		return mapping.findForward("detail");
	}
	
	   
	/**
	 * Gera uma query string através dos parâmetros introduzidos no formularioo.
	 * 
	 * @param params
	 * @param request
	 * @return
	 */
	protected String getQueryString(Map<String, String> params, HttpServletRequest request) {
		StringBuilder queryString = new StringBuilder();
		
		Set<String> requestKeys = params.keySet();
		
		// A missing or empty page parameter defaults to page 1.
		String page = request.getParameter("page");
		if (StringUtils.isEmpty(page)) {
			page = "1";
		}
		queryString.append("page=").append(page);
		
		if (requestKeys != null) {

			// Each non-empty filter is appended as params(key)=value, with values not URL-encoded.
			// For example, page=2 with tipoComunic "R" gives "page=2&params(tipoComunic)=R".
			for (String key : requestKeys) {

				if (StringUtils.isNotEmpty(params.get(key))) {
					queryString.append("&params(").append(key).append(")=").append(params.get(key));
				}
			}
		}
		// Adicionar a informação da página de procura.
		String pageOffsetParameter = new ParamEncoder("comunicacaoParecer").encodeParameterName("p");
		
		if (StringUtils.isNotEmpty(request.getParameter(pageOffsetParameter))) {
			queryString.append("&").append(pageOffsetParameter).append("=").append(request.getParameter(pageOffsetParameter));
		}

		return queryString.toString();
	}
	
    /**
     * Returns true only when all eight filters are blank. idAutores is read from the request
     * rather than from the form map, matching how list reads it.
     */
    private boolean isParamsEmpty(Map<String, String> formParams, HttpServletRequest request) {
    	return	StringUtils.isEmpty(formParams.get("tipoComunic")) && 
    			StringUtils.isEmpty(formParams.get("numProcesso")) && 
    			StringUtils.isEmpty(formParams.get("organicaProcesso")) && 
    			StringUtils.isEmpty(formParams.get("tipoProcesso")) && 
    			StringUtils.isEmpty(formParams.get("organicaOrigem")) &&
    			StringUtils.isEmpty(request.getParameter("idAutores")) &&
    			StringUtils.isEmpty(formParams.get("dataInicio")) && 
    			StringUtils.isEmpty(formParams.get("dataFim"));
    	
    }
}
