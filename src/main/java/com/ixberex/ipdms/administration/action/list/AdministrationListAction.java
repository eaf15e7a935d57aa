package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.ListForm;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 *
 */
public abstract class AdministrationListAction extends AdministrationAction {

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.struts.action.Action#execute(org.apache.struts.action
     * .ActionMapping, org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // The base action runs first so its setup, including the Spring bean injection subclasses
        // rely on, is done before getListElements uses a repository.
        super.execute(mapping, form, request, response);

        // The mapping must bind a ListForm, otherwise this cast throws ClassCastException.
        ListForm listForm = (ListForm) form;
        List<IListAdministrationEntity> listElementos = this.getListElements(request);
        // Sorting happens here for every subclass, so getListElements must return a mutable list;
        // an immutable or empty constant list would fail on sort if it ever held elements.
        Collections.sort(listElementos, IListAdministrationEntity.ORDER_BY_TITULO);
        listForm.setElementos(listElementos);

        return mapping.findForward("sucesso");
    }

    /**
     * Retorna a lista de entidade a ser exibida no formulário de listagem.
     * 
     * @param request
     *            request
     * 
     * @return lista de elementos do tipo ListElement a ser exibido no formulário de listagem.
     */
    public abstract List<IListAdministrationEntity> getListElements(HttpServletRequest request);
}
