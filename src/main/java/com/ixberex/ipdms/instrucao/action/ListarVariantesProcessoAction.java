/*
 * Handles a request that lists the variants of one process and forwards to the "sucesso" view.
 * execute reads the process number from the "proc" parameter and loads the latest version of that
 * process. It then calls the overridable getVariantes hook, which returns internal variants here
 * and external ones in ListarVariantesExternasProcessoAction. A non-empty result is sorted by
 * title in place before it is stored in the "variantes" request attribute.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarVariantesProcessoAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// NumberUtils.toInt yields 0 when "proc" is missing or not a number, so loadLatest then
		// receives 0.
		int numeroProcesso = NumberUtils.toInt(request.getParameter("proc"));
        Processo processo = RepositoryFactory.getProcessoRepository().loadLatest(numeroProcesso);
        List<Variante> variantes = getVariantes(processo);
        // isNotEmpty is false for both null and empty lists, so a null result skips sorting and is
        // stored as null.
        if(CollectionUtils.isNotEmpty(variantes)) {
        	orderList(variantes);
        }
		request.setAttribute("variantes", variantes);
		return mapping.findForward("sucesso");
	}

	/**
	 * Subclasses override this hook to pick which variants are listed; the caller sorts whatever
	 * list it returns, so that list must be modifiable.
	 */
	protected List<Variante> getVariantes(Processo processo) {
		return RepositoryFactory.getVarianteRepository().getInternas(processo);
	}

	/**
	 * Sorts with String.compareTo on the title, which is case-sensitive: "Zeta" sorts before
	 * "alfa" because upper-case letters come first.
	 */
	private void orderList(List<Variante> variantes) {
		Collections.sort(variantes, new Comparator<Variante>() {
			@Override
			public int compare(Variante o1, Variante o2) {
				return o1.getTitulo().compareTo(o2.getTitulo());
			}
		});
	}
	
}
