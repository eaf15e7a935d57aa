/*
 * Struts form bean for an Angolan address attached to an entity. It adds a "principal" flag and a
 * list of contacts to the inherited address fields. validate() requires each of the four location
 * levels, from provincia down to localidade, to be chosen. The getDescricao* methods turn the
 * stored ids into display names through the repository returned by MoradaRepositoryFactory.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.comum.formbean.MoradaAOFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class MoradaEntidadeAOFormBean extends MoradaAOFormBean implements
        IMoradaEntidadeFormBean {

    private static final long serialVersionUID = -6573592715629315802L;

    /** indica se esta é o predefinida ou nao */
    private boolean principal;


    /**
     * Starts as an empty list, so getContactos() returns null only after setContactos(null); the
     * setter keeps the caller's list itself.
     */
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

        // Every check runs on its own and adds to the same ActionErrors, so a form with all four
        // ids missing reports four messages. An empty result lets Struts go on to the Action.
        ActionErrors errors = new ActionErrors();

        // StringUtils.isEmpty is true for null and "", but not for " ", so a blank id passes this
        // check.
        if (StringUtils.isEmpty(this.getIdProvincia()))
            errors.add("morada_provincia", new ActionMessage("ipdms.modules.entidade.morada.provincia.vazio"));

        if (StringUtils.isEmpty(this.getIdMunicipio()))
            errors.add("morada_municipio", new ActionMessage("ipdms.modules.entidade.morada.municipio.vazio"));

        if (StringUtils.isEmpty(this.getIdComuna()))
            errors.add("morada_comuna", new ActionMessage("ipdms.modules.entidade.morada.comuna.vazio"));

        if (StringUtils.isEmpty(this.getIdLocalidade()))
            errors.add("morada_localidade", new ActionMessage("ipdms.modules.entidade.morada.localidade.vazio"));

        return errors;
    }


    public String getDescricaoProvincia() {
        if (StringUtils.isNotEmpty(this.getIdProvincia())){
            return this.getMoradaRepository().getProvinciaName(this.getIdProvincia());
        }
        return "";
    }


    public String getDescricaoMunicipio() {
        if (StringUtils.isNotEmpty(this.getIdMunicipio())){
            return this.getMoradaRepository().getMunicipioName(this.getIdMunicipio());
        }
        return "";
    }


    public String getDescricaoComuna() {
        if (StringUtils.isNotEmpty(this.getIdComuna())){
            return this.getMoradaRepository().getComunaName(this.getIdComuna());
        }
        return "";
    }


    public String getDescricaoLocalidade() {
        // This test runs before the repository lookup, so the "-1" choice is never sent to
        // getLocalidadeName. In that case the text the user typed, from getOutraLocalidade, is
        // returned instead.
        if ("-1".equals(this.getIdLocalidade()))
            return this.getOutraLocalidade();
        if (StringUtils.isNotEmpty(this.getIdLocalidade())){
            return this.getMoradaRepository().getLocalidadeName(this.getIdLocalidade());
        }
        return "";
    }


    /**
     * @return o repositorio de moradas angolanas
     */
    private IMoradaAoRepository getMoradaRepository() {
        // The cast assumes the factory is set up for the Angolan repository; any other
        // implementation makes this throw ClassCastException whenever a description is asked for.
        return (IMoradaAoRepository) MoradaRepositoryFactory.getMoradaRepository();
    }
}
