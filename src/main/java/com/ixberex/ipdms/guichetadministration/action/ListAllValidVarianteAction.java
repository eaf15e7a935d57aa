/*
 * Puts the external variants returned by the variant repository into the "variantesList" request
 * attribute and forwards to "sucesso". Unlike the menu listing actions, it performs no superuser
 * check.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Retorna a lista com as variantes externas.
 *  
 */
public class ListAllValidVarianteAction extends Action {
    
 	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	    
	    // The list is passed to the view in whatever order the repository returns it.
	    List<Variante> variantes = RepositoryFactory.getVarianteRepository().getExternas();
	    
	    request.setAttribute("variantesList", variantes);	     
	    return mapping.findForward("sucesso");
	}

}
