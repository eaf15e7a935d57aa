/*
 * Struts form bean for a Portuguese address attached to an entity, with a "principal" flag and a
 * contact list. A cp4 value of "-1" switches the form into its OUTRO mode. Both validation and the
 * description getters then read the *Outro free-text fields in place of the ids picked from the
 * combos. validate() calls exactly one of validateForm or validateFormOutro, so only one group of
 * fields is checked per request. Descriptions of the chosen ids come from the Portuguese
 * repository returned by MoradaRepositoryFactory.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.comum.formbean.MoradaPTFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class MoradaEntidadePTFormBean extends MoradaPTFormBean implements IMoradaEntidadeFormBean {

    private static final long serialVersionUID = -9073376989685107512L;

    /** indica se esta é o predefinida ou nao */
    private boolean principal;
    /**
     * Starts empty, so getContactos() returns null only if null was set; setContactos keeps the
     * given list itself rather than a copy.
     */
    private List<ContactoFormBean> contactos = new ArrayList<ContactoFormBean>();

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

    public List<ContactoFormBean> getContactos() {
        return contactos;
    }

    public void setContactos(List<ContactoFormBean> contactos) {
        this.contactos = contactos;
    }

    /**
     * @return true, se esta combo esta com a opcao OUTRO seleccionada
     */
    public boolean isOutro() {
        // Constant-first equals, so a null cp4 gives false here instead of a NullPointerException.
        return "-1".equals(this.getCp4());
    }

    /**
     * @return a descricao da localidade associada
     */
    public String getLocalidadeDescription() {
        // OUTRO takes priority: in that mode the typed localidadeOutro is returned even if a
        // localidade id is still set. Otherwise the id goes to the repository, and an empty id
        // gives "".
        if (isOutro())
            return this.getLocalidadeOutro();
        if (StringUtils.isNotEmpty(this.getLocalidade()))
            return this.getMoradaRepository().getLocalidadeDescription(this.getLocalidade());
        else
            return "";
    }

    /**
     * @return a descricao da morada associada
     */
    public String getMoradaDescription() {
        // Same order as the localidade description: OUTRO returns moradaOutro, otherwise the
        // morada id is looked up as an arteria, and an empty id gives "".
        if (isOutro())
            return this.getMoradaOutro();
        if (StringUtils.isNotEmpty(this.getMorada()))
            return this.getMoradaRepository().getArteriaDescription(this.getMorada());
        else
            return "";
    }

    /**
     * @return o repositorio de moradas portuguesas
     */
    private IMoradaPtRepository getMoradaRepository() {
        // The cast assumes the factory is set up for the Portuguese repository; any other type
        // makes the description getters throw ClassCastException.
        return (IMoradaPtRepository) MoradaRepositoryFactory.getMoradaRepository();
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

        // Because cp4 "-1" leads here, validateForm never sees that value. So the numeric check on
        // cp4 there cannot fail on the OUTRO marker.
        if (isOutro()) {
            validateFormOutro(errors);
        }
        else {
            validateForm(errors);
        }

        return errors;
    }

    /**
     * Valida o formulario usando campos do formulario de morada predefinida preenchidos
     *
     * @param errors erros
     */
    private void validateForm(ActionMessages errors) {

        // The else-if gives each field at most one message: empty is reported first, and only a
        // non-empty value is tested as numeric. For example, cp4 "12a" gives cp.invalido, while ""
        // gives cp.vazio. isNumeric allows digits only, so "-5" or " 4000" are rejected.
        if (StringUtils.isEmpty(this.getCp4()))
            errors.add("morada_cp4", new ActionMessage("ipdms.modules.entidade.morada.cp.vazio"));
        else if (!StringUtils.isNumeric(getCp4()))
            errors.add("morada_cp4", new ActionMessage("ipdms.modules.entidade.morada.cp.invalido"));

        if (StringUtils.isEmpty(this.getCp3()))
            errors.add("morada_cp3", new ActionMessage("ipdms.modules.entidade.morada.cp.vazio"));
        else if (!StringUtils.isNumeric(getCp3()))
            errors.add("morada_cp3", new ActionMessage("ipdms.modules.entidade.morada.cp.invalido"));

        if (StringUtils.isEmpty(this.getLocalidade()))
            errors.add("morada_localidade", new ActionMessage("ipdms.modules.entidade.morada.localidade.vazio"));
        else if (!StringUtils.isNumeric(getLocalidade()))
            errors.add("morada_localidade", new ActionMessage("ipdms.modules.entidade.morada.localidade.invalido"));

        if (StringUtils.isEmpty(this.getMorada()))
            errors.add("morada_morada", new ActionMessage("ipdms.modules.entidade.morada.morada.vazio"));
        else if (!StringUtils.isNumeric(getMorada()))
            errors.add("morada_morada", new ActionMessage("ipdms.modules.entidade.morada.morada.invalido"));
    }

    /**
     * Valida o formulario usando os campos da opcao OUTRO preenchidos
     *
     * @param errors erros
     */
    private void validateFormOutro(ActionMessages errors) {

        // In OUTRO mode both postal-code parts must be present and made of digits only. With
        // cp4Outro "4000" and cp3Outro "", only morada_cp3_outro gets cp.vazio.
        if (StringUtils.isEmpty(this.getCp4Outro()))
            errors.add("morada_cp4_outro", new ActionMessage("ipdms.modules.entidade.morada.cp.vazio"));
        else if (!StringUtils.isNumeric(getCp4Outro()))
            errors.add("morada_cp4_outro", new ActionMessage("ipdms.modules.entidade.morada.cp.invalido"));

        if (StringUtils.isEmpty(this.getCp3Outro()))
            errors.add("morada_cp3_outro", new ActionMessage("ipdms.modules.entidade.morada.cp.vazio"));
        else if (!StringUtils.isNumeric(getCp3Outro()))
            errors.add("morada_cp3_outro", new ActionMessage("ipdms.modules.entidade.morada.cp.invalido"));

        // The free-text localidade and morada are only checked for null or ""; unlike the id
        // fields in validateForm, any non-empty text is accepted.
        if (StringUtils.isEmpty(this.getLocalidadeOutro()))
            errors.add("morada_localidade_outro", new ActionMessage("ipdms.modules.entidade.morada.localidade.vazio"));

        if (StringUtils.isEmpty(this.getMoradaOutro()))
            errors.add("morada_morada_outro", new ActionMessage("ipdms.modules.entidade.morada.morada.vazio"));
    }
}
