/*
 * Builds the groups shown by a group picker and, when a parent group is chosen by node id, also
 * exposes that group's colaboradores. One of three modes is chosen from the request: an explicit
 * grupoId, a parent node id, or neither. The chosen groups go to the view as elements, together
 * with the echoed parameters multiple, selectedids and darConhecimento, and the action forwards to
 * sucesso.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Collection;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Envia para o .jsp a lista de grupos e, havendo grupo pai, os seus colaboradores
 * 
 */
public class ListGruposAction extends Action
{
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		// parentId wins; node is read only when parentId is missing or empty.
		String nodeId = request.getParameter("parentId");
		if (StringUtils.isEmpty(nodeId))
			nodeId = request.getParameter("node");

		Collection<Grupo> grupos = new HashSet<Grupo>();

		// grupoId takes precedence over any node id and never sets parent, so no colaboradores are
		// exposed in this mode; a non-numeric value makes Long.valueOf throw
		// NumberFormatException.
		if (request.getParameter("grupoId") != null)
		{
			String grupoId = request.getParameter("grupoId");
			Grupo grupo = RepositoryFactory.getGrupoRepository().get(Long.valueOf(grupoId));
			grupos.add(grupo);
		}
		else if (StringUtils.isNotEmpty(nodeId))
		{
			Grupo grupo = RepositoryFactory.getGrupoRepository().load(NumberUtils.createLong(nodeId));
			request.setAttribute("parent", grupo);
			// Without includeParent the set stays empty, and the group reaches the view only
			// through the parent attribute.
			if (BooleanUtils.toBoolean(request.getParameter("includeParent")))
				grupos.add(grupo);
		}
		else
		{
			// Replaces the empty set with the repository's full collection.
			grupos = RepositoryFactory.getGrupoRepository().getAll();
		}

		// Only the node branch sets parent, so this runs only for node requests.
		if (request.getAttribute("parent") != null)
		{
			Grupo grupo = (Grupo) request.getAttribute("parent");
			request.setAttribute("colaboradores", grupo.getColaboradores());
		}
		RequestUtils.persistParameterInRequestAttribute(request, "multiple");
		RequestUtils.persistParameterInRequestAttribute(request, "selectedids");
		RequestUtils.persistParameterInRequestAttribute(request, "darConhecimento");
		request.setAttribute("elements", grupos);
		
		return mapping.findForward("sucesso");
	}
}
