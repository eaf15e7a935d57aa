/*
 * Struts action that lists dimensional values for a tree view. The parent id comes from "parentId"
 * or, failing that, "node". With a parent it loads that value's children, or only the value itself
 * when "includeParent" is true. Without a parent it loads the root values of the dimension whose
 * number and version the form carries. The result goes into the "elements" request attribute, next
 * to "numNiveisMax", before forwarding to "sucesso".
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.formbean.ValorDimensionalForm;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.Collection;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "dimensoes")
public class ListValoresDimensionaisAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		final String parentIdParam = request.getParameter("parentId");
		final String node = request.getParameter("node");
		final ValorDimensionalForm valorDimensionalForm = (ValorDimensionalForm) form;
		
		Collection<ValorDimensional> elements = null;
		// A present but empty "parentId" still wins over "node", so "" leads to the root branch
		// below.
		String parent = parentIdParam != null ? parentIdParam : node;
		// An empty parent or "0" means the tree's top level is being asked for.
		if (StringUtils.isNotEmpty(parent) && !parent.equalsIgnoreCase("0")) {
			
			boolean includeParent = false; 
			if (request.getParameter("includeParent") != null) {
				try {
					// Boolean.parseBoolean does not throw; any value other than a case-insensitive
					// "true" yields false.
					includeParent = Boolean.parseBoolean(request.getParameter("includeParent"));
				} catch(Exception e) {
					
				}
			}
			
			// A non-numeric parent such as "abc" becomes 0 and is looked up as content number 0.
			int numeroConteudoParent = NumberUtils.toInt(parent);
			ValorDimensional valor = RepositoryFactory.getValorDimensionalRepository().getLatest(numeroConteudoParent);
			if (valor == null) {
				// An unknown parent fails the request instead of yielding an empty list.
				throw new ContentNotFoundException(numeroConteudoParent, ValorDimensional.class);
			}
			
			request.setAttribute("parent", valor);
			if (includeParent) {
				// Only the parent itself is listed, wrapped in a one-element set.
				elements = new HashSet<ValorDimensional>();
				elements.add(valor);
			} else {
				elements = RepositoryFactory.getValorDimensionalRepository().getFilhos(valor);
			}
			
		} else {
			// carregar nodos iniciais
			elements = RepositoryFactory.getValorDimensionalRepository().getRootNodesByDimensao(valorDimensionalForm.getNumConteudoDim(), valorDimensionalForm.getVersConteudoDim());
		}
		
		request.setAttribute("numNiveisMax", valorDimensionalForm.getNumNiveisMax());
		request.setAttribute("elements", elements);

		return mapping.findForward("sucesso");
	}

}
