/*
 * Inactivates the dimensions whose checkboxes were ticked on a listing form, and refuses outright
 * on an interop receiver node. Each ticked dimension is loaded, checked with
 * DimensaoHelper.canBeDeleted and, if allowed, inactivated through ConteudoHelper. The first
 * dimension that cannot be deleted sets the erro attribute and stops the loop. The action forwards
 * to sucesso in every case that does not throw.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.integration.kcms.util.ConteudoHelper;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.util.DimensaoHelper;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action que executa a remoção de uma {@link Dimensao} 
 * 
 */
@SecureModule(moduleQName = "dimensoes")
public class DeleteDimensaoAction extends Action {

	private static final String REMOVE_ID_CHECKBOX = "removeRow";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if(InteropRoleHelper.isReceiver()){
			throw new ConfigurationException("This system is configured to be Interop Receiver. Cannot delete dimensao objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
		Enumeration<String> parameters = request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			//  o nome do request parameter irá ser da forma "removeRow_<idDimensao>"
			//para todas as rows a remover
			if (StringUtils.indexOf(requestParameterName, REMOVE_ID_CHECKBOX) != -1) {
				// Any parameter name containing removeRow matches, and the id is the text after
				// its first underscore, so removeRow_42 gives 42; NumberUtils.toInt turns a
				// non-numeric suffix into 0.
				int numConteudo = NumberUtils.toInt(StringUtils.substringAfter(requestParameterName, "_"));
				//se a dimensão puder ser removida então
				boolean canBeDeleted = true;
				Dimensao dimensao = RepositoryFactory.getDimensaoRepository().getLatest(numConteudo);
				if (dimensao == null) {
					throw new ContentNotFoundException(numConteudo, Dimensao.class);
				}
				canBeDeleted = DimensaoHelper.canBeDeleted(dimensao);
				if (!canBeDeleted) {
					request.setAttribute("erro", Boolean.TRUE);
					// Dimensions inactivated earlier in this loop stay inactivated, and the
					// servlet API does not fix the order of parameter names, so which ones come
					// before the stop can vary.
					break;
				} else {
					ConteudoHelper.inactiva(dimensao);
				}
			}
		}

		return mapping.findForward("sucesso");
	}
}
