/*
 * Puts the session user's dependent collaborators from the user hierarchy into the request under
 * "colDependentes", passes on a "suspender" flag when requested, and forwards to "ok".
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.UserHierarchyUtil;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarUtilizadoresDependentesAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String username = RequestUtils.getUsername(request);

		// Only the text "true", in any case, sets the attribute; any other value leaves it unset
		// rather than false.
		boolean aguardar = Boolean.valueOf(request.getParameter("suspender"));
        if (aguardar) {
            request.setAttribute("suspender", Boolean.TRUE);
        }

		List<ColaboradorInfo> utilDependentes = getUtilizadoresDependentes(username);
		request.setAttribute("colDependentes", utilDependentes);

		return mapping.findForward("ok");
	}

	private List<ColaboradorInfo> getUtilizadoresDependentes(String login) {
		return UserHierarchyUtil.getInstance().listarUtilizadoresDependentes(login);
	}

}
