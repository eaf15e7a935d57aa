/*
 * Lists the root dimensional values of the dimension whose content number and version are held in
 * ValorDimensionalForm. It passes them to the "sucesso" page together with the form's maximum
 * level count.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.formbean.ValorDimensionalForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "dimensoes")
public class ListValoresDimRootAction extends Action
{
    @SuppressWarnings({"unchecked"})
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ValorDimensionalForm valorDimensionalForm = (ValorDimensionalForm) form;
        
        Collection<ValorDimensional> elements = RepositoryFactory.getValorDimensionalRepository().getRootNodesByDimensao(valorDimensionalForm.getNumConteudoDim(),
                valorDimensionalForm.getVersConteudoDim());

        // numNiveisMax is the same limit that save in EditValorDimensionalAction checks the level
        // counter against, so the page can read it here.
        request.setAttribute("numNiveisMax", valorDimensionalForm.getNumNiveisMax());
        request.setAttribute("elements", elements);

        return mapping.findForward("sucesso");
    }
}
