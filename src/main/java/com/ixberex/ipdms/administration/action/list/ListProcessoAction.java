package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.ListElement;
import com.ixberex.ipdms.administration.formbean.ListForm;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 * 
 */
public class ListProcessoAction extends AdministrationAction {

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

        // The base setup runs before the form is filled.
        super.execute(mapping, form, request, response);

        // This action extends AdministrationAction directly, so the list is not sorted and keeps
        // the repository order.
        ListForm formBean = (ListForm) form;
        formBean.setElementos(this.getListElements());

        return mapping.findForward("sucesso");
    }

    /**
     * Retorna a lista de entidade a ser exibida no formulário de listagem.
     * 
     * @return lista de elementos do tipo ListElement a ser exibido no formulário de listagem.
     */
    @SuppressWarnings("unchecked")
    private List<IListAdministrationEntity> getListElements() {
        List<Processo> processos = RepositoryFactory.getProcessoRepository().getAll();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();
        // A null or empty result leaves the list empty rather than null.
        if (CollectionUtils.isNotEmpty(processos)) {
            for (Processo processo : processos) {
                // Processes are identified by their content number, not an id.
                elementosListagem.add(new ListElement(processo.getNumeroConteudo(), processo.getTitulo()));
            }
        }

        return elementosListagem;
    }
}
