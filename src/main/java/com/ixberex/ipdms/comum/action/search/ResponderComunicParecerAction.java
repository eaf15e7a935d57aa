/*
 * Lets the collaborator held in the session context see communications addressed to them, open
 * one, and mark one or several as answered, as a Struts dispatch action whose methods are picked
 * per request. Every method reads the logged collaborator from the session context and loads
 * entities through the repository factory. Viewing is allowed to the author or the recipient, but
 * answering only to the recipient. Answers are recorded by setting fields on the entity the
 * repository returns.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ResponderComunicParecerAction extends DispatchAction 
{

	/**
	 * The "list" forward that list returns is discarded; show keeps only the request attribute
	 * list sets and forwards to "sucesso".
	 */
	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		list(mapping, form, request, response);
		return mapping.findForward("sucesso");
	}


	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
				
		// The query is keyed on the logged collaborator, so each user only sees their own entries.
		List<ComunicacaoParecer> comunicPareceres = RepositoryFactory.getComunicacaoParecerRepository().getAllUnansweredByDestinatario(IpdmsSessionContext.getLoggedColaboradorInfo());
		request.setAttribute("comunicPareceres", comunicPareceres);

		return mapping.findForward("list");
	}
	

	public ActionForward detail(ActionMapping mapping, final ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
						
		// A non-numeric id makes createLong throw NumberFormatException.
		Long id = NumberUtils.createLong(request.getParameter("id"));
		
		ComunicacaoParecer comunicParecerDetail = RepositoryFactory.getComunicacaoParecerRepository().get(id);
		ColaboradorInfo logged = IpdmsSessionContext.getLoggedColaboradorInfo();
		// Author and recipient may both view, unlike save, which admits the recipient only; anyone
		// else gets a SecurityException.
		if (!logged.equals(comunicParecerDetail.getAutor()) && !logged.equals(comunicParecerDetail.getDestinatario())) {
			throw new SecurityException("Comunicacao nao pertence ao colaborador");
		}
		request.setAttribute("comunicParecerDetail", comunicParecerDetail);
		
		// Integer division truncates to whole days, e.g. 36 hours is 129,600,000 ms and divided by
		// 86,400,000 gives 1.
		long dateDif = Calendar.getInstance().getTimeInMillis() - comunicParecerDetail.getDataCriacao().getTimeInMillis();
		long timeElapsed = dateDif / (24 * 60 * 60 * 1000); // dias que decorreram desde que foi emitida a comunicacao
		request.setAttribute("timeElapsed", timeElapsed);
		
		return mapping.findForward("detail");
	}
	
	public ActionForward save(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, 
			final HttpServletResponse response) throws Exception 
	{
		Long id = NumberUtils.createLong(request.getParameter("id"));
		
		ComunicacaoParecer comunicParecerDetail = RepositoryFactory.getComunicacaoParecerRepository().get(id);
		if (!IpdmsSessionContext.getLoggedColaboradorInfo().equals(comunicParecerDetail.getDestinatario())) {
			throw new SecurityException("Comunicacao nao pertence ao colaborador");
		}
		comunicParecerDetail.setResposta(Boolean.TRUE);
		// Only type "P" takes the submitted text; other types are just flagged as answered.
		if(comunicParecerDetail.getTipo().equals("P")){
			comunicParecerDetail.setRespostaParecer(request.getParameter("respostaParecer"));
		}
		comunicParecerDetail.setDataResposta(Calendar.getInstance());
		
		return mapping.findForward("save");
	}
	
	public ActionForward saveAll(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, 
			final HttpServletResponse response) throws Exception 
	{
		// Ids come from repeated conhecimentoId parameters; when none are sent, the loop is
		// skipped.
		String[] ids = request.getParameterValues("conhecimentoId");
		
		if (ids != null) {
			for (String id :  ids) {
				// Entries holding the literal text "null" are skipped, not parsed.
				if(!id.equals("null")){
					Long nr = NumberUtils.createLong(id);
		
					ComunicacaoParecer comunicParecerDetail = RepositoryFactory.getComunicacaoParecerRepository().get(nr);
					// An id the user does not receive throws mid-loop, after earlier ids have
					// already been flagged.
					if (!IpdmsSessionContext.getLoggedColaboradorInfo().equals(comunicParecerDetail.getDestinatario())) {
						throw new SecurityException("Comunicacao nao pertence ao colaborador");
					}
					// No answer text is stored here, whatever the type.
					comunicParecerDetail.setResposta(Boolean.TRUE);
					comunicParecerDetail.setDataResposta(Calendar.getInstance());
				}
			}
		}
		
		return mapping.findForward("sucesso");
	}
}
