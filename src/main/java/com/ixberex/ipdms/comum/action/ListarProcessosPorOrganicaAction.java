/*
 * Provides the tipos de processo for a selector: all of them when no organica is chosen, otherwise
 * those whose principal organica is the chosen one. The full list is converted through
 * ProcessoHelper and kept in the session under the same key that the request attribute uses.
 * processoId is echoed back for the view.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lista todos os Tipos de Processos,se for selecionalda uma Orgnica filtra por essas
 * 
 */
public class ListarProcessosPorOrganicaAction extends Action
{
	/**
	 * This one key names both the session cache and the request attribute the view reads.
	 */
	private static final String SESSION_TIPOS_PROCESSO = "listTiposProcesso";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// An absent or non-numeric organica parses to 0, which selects the full list.
		long idOrganica = NumberUtils.toLong(request.getParameter("organica"));
		if (idOrganica == 0)
		{
			// The full list is built once per session and then reused, so Processo rows added
			// later are not shown until that session attribute is gone.
			if (request.getSession().getAttribute(SESSION_TIPOS_PROCESSO) == null)
			{
				List<Processo> processos = RepositoryFactory.getProcessoRepository().getAll();
				Collections.sort(processos);
				request.getSession().setAttribute(SESSION_TIPOS_PROCESSO, ProcessoHelper.toListElementList(processos));
			}
			request.setAttribute(SESSION_TIPOS_PROCESSO, request.getSession().getAttribute(SESSION_TIPOS_PROCESSO));
		}
		else
		{
			// This branch is not cached and stores the sorted Processo list itself, not the
			// ProcessoHelper form used above.
			Organica organica = RepositoryFactory.getOrganicaRepository().load(idOrganica);
			List<Processo> processos = RepositoryFactory.getProcessoRepository().getProcessoByOrganicaPrincipal(organica);

			Collections.sort(processos);
			request.setAttribute(SESSION_TIPOS_PROCESSO, processos);
		}
		RequestUtils.persistParameterInRequestAttribute(request, "processoId");

		return mapping.findForward("sucesso");
	}
}
