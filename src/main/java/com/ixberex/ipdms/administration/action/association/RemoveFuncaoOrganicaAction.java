/*
 * Removes a função from the orgânica held in the form, unless the repository reports their
 * OrganicaFuncao link as in use, and reports the result through a localized message. Only the
 * orgânica object on the form is changed here; nothing in this action saves it. A refusal forwards
 * to "error" with "errorMessage" set, and a success forwards to "sucesso" with "status" set.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.OrganicaForm;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveFuncaoOrganicaAction extends AdministrationAction {

    private static final String RESOURCE_BUNDLE_BEAN = "resourceBundle";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        super.execute(mapping, form, request, response);

        OrganicaForm organicaForm = (OrganicaForm) form;

        String funcaoId = request.getParameter("funcaoId");
        // NumberUtils.createLong throws NumberFormatException for non-numeric text.
        Funcao funcao = RepositoryFactory.getFuncaoRepository().get(NumberUtils.createLong(funcaoId));

        IPDMSResourceBundleWrapper resource = (IPDMSResourceBundleWrapper) getSpringBean(RESOURCE_BUNDLE_BEAN);
        // On refusal the orgânica is left untouched, including its responsável.
        if (!isFuncaoRemovable(funcao, organicaForm.getOrganica())) {
            request.setAttribute("errorMessage", resource.getString("ipdms.organica.editar.statusBar.funcao") + " " + funcao.getTitulo() + " "
                    + resource.getString("ipdms.organica.editar.statusBar.naoRemovida"));
            return mapping.findForward("error");
        }

        // Removo esta funcao
        organicaForm.getOrganica().getFuncoes().remove(funcao);

        // Ajusto o responsável, senão apontaria para uma função inválida
        Funcao funcResponsavel = organicaForm.getOrganica().getResponsavel();
        if (funcResponsavel != null && organicaForm.getOrganica().getResponsavel().getId() == funcao.getId()) {
            organicaForm.getOrganica().setResponsavel(null);
        }

        // The message is the label, the função title and the outcome text, joined by single
        // spaces.
        request.setAttribute("status", resource.getString("ipdms.organica.editar.statusBar.funcao") + " " + funcao.getTitulo() + " "
                + resource.getString("ipdms.organica.editar.statusBar.removida"));

        return mapping.findForward("sucesso");
    }

    /**
     * A função with no stored OrganicaFuncao row for this orgânica counts as removable; when a row
     * exists, it is removable only if isBeingUsed returns false.
     */
    private boolean isFuncaoRemovable(Funcao f, Organica o) {
        OrganicaFuncao of = RepositoryFactory.getOrganicaFuncaoRepository().get(o.getId(), f.getId());
        if (of != null) {
            return !RepositoryFactory.getOrganicaFuncaoRepository().isBeingUsed(of);
        } else {
            return true;
        }
    }

}
