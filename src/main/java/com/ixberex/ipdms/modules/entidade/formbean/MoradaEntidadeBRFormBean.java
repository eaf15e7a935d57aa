/*
 * Struts form bean for a Brazilian address attached to an entity, with a "principal" flag and a
 * contact list added to the inherited fields. validate() requires an estado, a municipio and an
 * endereco. getDescricaoEstado and getDescricaoMunicipio resolve the chosen ids to names through
 * the Brazilian repository from MoradaRepositoryFactory, and return "" when no id is set.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.comum.formbean.MoradaBRFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.br.IMoradaBrRepository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class MoradaEntidadeBRFormBean extends MoradaBRFormBean implements IMoradaEntidadeFormBean {

    private static final long serialVersionUID = -6573592715629315802L;

    /** indica se esta é o predefinida ou nao */
    private boolean principal;


    private List<ContactoFormBean> contactos = new ArrayList<ContactoFormBean>();

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

    public List<ContactoFormBean> getContactos(){
        return this.contactos;
    }

    public void setContactos(List<ContactoFormBean> contactos){
        this.contactos = contactos;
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

        ActionErrors errors = new ActionErrors();

        // Each missing field adds its own message, so up to three errors come back together. The
        // endereco check only tests for null or "", so whitespace is accepted.
        if (StringUtils.isEmpty(this.getIdEstado()))
            errors.add("morada_estado", new ActionMessage("ipdms.modules.entidade.morada.br.estado.vazio"));

        if (StringUtils.isEmpty(this.getIdMunicipio()))
            errors.add("morada_municipio", new ActionMessage("ipdms.modules.entidade.morada.br.municipio.vazio"));

        if (StringUtils.isEmpty(this.getEndereco()))
            errors.add("morada_endereco", new ActionMessage("ipdms.modules.entidade.morada.br.endereco.vazio"));


        return errors;
    }


    public String getDescricaoEstado() {
        // The repository is only asked when an id is present; a null or empty id gives "" and
        // needs no lookup.
        if (StringUtils.isNotEmpty(this.getIdEstado())){
            return this.getMoradaRepository().getEstadoName(this.getIdEstado());
        }
        return "";
    }


    public String getDescricaoMunicipio() {
        if (StringUtils.isNotEmpty(this.getIdMunicipio())){
            return this.getMoradaRepository().getMunicipioName(this.getIdMunicipio());
        }
        return "";
    }

    /**
     * @return o repositorio de moradas brasileiras
     */
    private IMoradaBrRepository getMoradaRepository() {
        // The cast assumes the factory returns the Brazilian repository; otherwise the description
        // getters throw ClassCastException.
        return (IMoradaBrRepository) MoradaRepositoryFactory.getMoradaRepository();
    }
}
