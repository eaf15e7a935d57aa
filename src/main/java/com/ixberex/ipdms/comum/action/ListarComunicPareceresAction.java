package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action para listar todas as comunicacoes de parecer com base ao servico online
 * 
 */
public class ListarComunicPareceresAction extends TarefasBaseAction
{
	/**
	 * Este metodo e usado para recuperar o so e para enviar para o JSP a lista
	 * de comunicacoes de parecer
	 */
	@Override
	protected ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		// The raw "numero" is copied to the request before the lookup, so the page has it even if
		// the lookup below fails.
		request.setAttribute("numero", request.getParameter("numero"));
		RequestUtils.persistParameterInRequestAttribute(request, "etapa");

        // recupera o so sob o qual vamos obter a lista de comunicacoes de parecer
		ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");

		// Recuperar todas as ComunicacaoParecer relacionada com este servicoOnline
		List<ComunicacaoParecer> comunicPareceres = RepositoryFactory.getComunicacaoParecerRepository().getAllByServicoOnline(servicoOnline);
		// Both the list and its servicoOnline are exposed, so the JSP can show the header
		// alongside the rows.
		request.setAttribute("comunicPareceres", comunicPareceres);
		request.setAttribute("servicoOnline", servicoOnline);
		return mapping.findForward("sucesso");
	}

	/**
	 * Este metodo e usado para recuperar a comunicacao de parecer pelo id do pedido
	 * e enviar o seu detalhe e o tempo decorrido desde a criacao
	 * @throws Exception 
	 */
	public ActionForward detail(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// A missing or non-numeric id throws NumberFormatException, which propagates out of the
		// action.
		long id = Long.parseLong(request.getParameter("id"));
		ComunicacaoParecer comunicParecerDetail = RepositoryFactory.getComunicacaoParecerRepository().get(id);
		request.setAttribute("comunicParecerDetail", comunicParecerDetail);
		// timeElapsed runs from dataCriacao to the current time on the server clock; a null
		// dataCriacao throws NullPointerException.
		request.setAttribute("timeElapsed", DateUtils.getInstance().diffDate(comunicParecerDetail.getDataCriacao().getTime(), Calendar.getInstance().getTime()));
		return mapping.findForward("detail");

	}
}
