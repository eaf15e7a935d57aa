package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.comum.formbean.MoradaEstrangeiraFormBean;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Foreign address form for an entity; no repository lookups, only country and free-text address
 * are required.
 */
public class MoradaEntidadeEstrangeiraFormBean extends
        MoradaEstrangeiraFormBean implements IMoradaEntidadeFormBean {

    private static final long serialVersionUID = -5451278639146272533L;

    /** indica se esta é o predefinida ou nao */
    private boolean principal;
    private List<ContactoFormBean> contactos = new ArrayList<ContactoFormBean>();

    public List<ContactoFormBean> getContactos() {
        return contactos;
    }

    public void setContactos(List<ContactoFormBean> contactos) {
        this.contactos = contactos;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

    /**
     * This is the main action called from the Struts framework. It is called
     * after the ActionForm is populated, but before the Action is called.
     *
     * @param mapping
     * @param request
     * @return A list of error messages
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        // The "moradaes_" property keys and messages are kept separate from the national forms'
        // "morada_" ones.
        ActionErrors errors = new ActionErrors();

        // Country and address are checked for emptiness only; whitespace-only input passes because
        // isEmpty does not trim.
        if (StringUtils.isEmpty(this.getPais()))
            errors.add("moradaes_pais", new ActionMessage("ipdms.modules.entidade.moradaes.pais.vazio"));

        if (StringUtils.isEmpty(this.getMorada()))
            errors.add("moradaes_morada", new ActionMessage("ipdms.modules.entidade.moradaes.morada.vazio"));

        return errors;
    }
}
