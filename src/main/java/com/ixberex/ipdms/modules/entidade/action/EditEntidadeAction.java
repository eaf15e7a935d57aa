/*
 * Serves the entity edit screen as a dispatch action: each public method returns a named forward,
 * and a request with no method selected goes to the main form load. The main load resets the form
 * bean and stores the repository locale's lowercase country code in the session. It then either
 * fills the bean from a stored entity or leaves it blank for a new one. Before forwarding, it
 * places option lists in request attributes: the country and entity-type lists always, plus either
 * the individual-person lists or the company-type list, picked by the entity's subclass. Address
 * and location forwards are chosen by country code.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.entidade.util.EntidadeTransformer;
import com.ixberex.ipdms.modules.entidade.util.EntidadeUtil;
import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "entidades")
public class EditEntidadeAction extends SpringDispatchAction {

    /**
     * Request attribute names under which the option lists are published for the view;
     * KEY_LIST_PAIS and KEY_LIST_TIPOS are public, like loadSharedCombosIntoRequest, which sets
     * them.
     */
    private static final String KEY_LIST_TITULOS = "tituloOptions";
    private static final String KEY_LIST_REGIMECASAMENTO = "regimeCasamentoOptions";
    private static final String KEY_LIST_SEXO = "sexoOptions";
    private static final String KEY_LIST_ESTADOCIVIL = "estadoCivilOptions";
    private static final String KEY_LIST_TIPOSOCIEDADE = "tipoSociedadeOptions";
    public static final String KEY_LIST_PAIS = "paisOptions";
    public static final String KEY_LIST_TIPOS = "tipoEntidadeOptions";
    private static final String BEAN_ENTIDADE_TRANSFORMER_NAME = "entidadeTransformer";
    private static final String KEY_EXTENDED_SINGULAR = "extendedSingular";
    
    /**
     * Requests that name no method fall through to the full form load.
     */
    @Override
    protected ActionForward unspecified(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return loadEntidadeForm(mapping,form,request,response);
    }
    
    /**
     * Returns the lowercase country code of the address repository's locale, used both as a
     * session value and as the suffix of the address and location forward names; for a locale with
     * country "PT" it yields "pt".
     */
    private static String getLanguage(){
        return MoradaRepositoryFactory.getMoradaRepository().getLocale().getCountry().toLowerCase();        
    }    

    /**
     * Printa a informação de Entidade Singular ou Entidade Colectiva
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward loadEntidadeForm(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The bean is cleared before anything is filled, so the new-entity path, which fills
        // nothing, starts from the reset state.
        final EntidadeFormBean formBean = (EntidadeFormBean) form;
        formBean.fullReset();
        request.getSession().setAttribute("ipdms.entidade.locale", getLanguage());

        // Echoes the window request parameter back as an attribute for the view.
        request.setAttribute("window", request.getParameter("window"));

        // A missing or non-numeric id converts to 0, which is taken as a new entity; "42" loads
        // entity 42.
        long id = NumberUtils.toLong(request.getParameter("id"));

        // Records the id query string, e.g. "id=42", in the navigation history.
        NavigationHistory.setUrlAnterior(request, "id=" + id);

        // A new entity gets the individual-person option lists by default.
        if (id == 0) {
           loadCombosEntidadeSingular(request);
        } else {
            // The transformer copies the loaded entity into the bean; the entity's subclass then
            // decides which option lists the form needs.
            Entidade entidade = RepositoryFactory.getEntidadeRepository().load(id);
            getEntidadeTransformer().toFormBean(formBean, entidade);

            if (entidade instanceof EntidadeSingular) {
                loadCombosEntidadeSingular(request);                
            } else {
                loadCombosEntidadeColectiva(request);
            }
        }

        // Set after the branch, so both the new and the loaded paths publish interop role data and
        // the extended-singular flag.
        InteropRoleHelper.setValueInRequest(request);

        request.setAttribute(KEY_EXTENDED_SINGULAR, getEntidadeUtil().isExtendedSingular());
        
        return mapping.findForward("ok");
    }

    /**
     * The transformer is looked up from Spring by bean name on every call rather than kept in a
     * field.
     */
    private EntidadeTransformer getEntidadeTransformer() {
        return (EntidadeTransformer) getSpringBean(BEAN_ENTIDADE_TRANSFORMER_NAME);
    }

    /**
     * Switches the form to an individual person: publishes its option lists, sets the bean's type
     * to the singular value and forwards to the singular sub-form, leaving the other bean fields
     * as they are.
     */
    public ActionForward loadEntidadeSingularForm(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        loadCombosEntidadeSingular(request);

        ((EntidadeFormBean) form).setTipoEntidade(TipoEntidade.SINGULAR.getValue());

        return mapping.findForward("form-singular");
    }

    /**
     * Company counterpart of loadEntidadeSingularForm: company-type lists, the colectivo type
     * value and the colectiva sub-form.
     */
    public ActionForward loadEntidadeColectivaForm(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        loadCombosEntidadeColectiva(request);
        ((EntidadeFormBean) form).setTipoEntidade(TipoEntidade.COLECTIVO.getValue());

        return mapping.findForward("form-colectiva");
    }

    /**
     * Forward names end with the locale's country code, so each country needs its own mapping,
     * e.g. "form-morada-pt".
     */
    public ActionForward loadMoradaForm(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("form-morada-" + getLanguage());
    }

    public ActionForward loadLocaisForm(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("form-locais-" + getLanguage());
    }

    public ActionForward loadMoradaEstrangeiraForm(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("form-morada-estrangeira");
    }

    public ActionForward loadEntidadeRelations(ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("form-entidade-relation");
    }

    /**
     * Looked up from Spring on each call; the combo loaders call it once per attribute they set.
     */
    private EntidadeUtil getEntidadeUtil() {
        return (EntidadeUtil) getSpringBean("entidadeUtil");
    }

    /**
     * Shared country and type lists first, then the title, marriage-regime, sex and civil-status
     * lists.
     */
    private void loadCombosEntidadeSingular(HttpServletRequest request) {

        loadSharedCombos(request);

        request.setAttribute(KEY_LIST_TITULOS, getEntidadeUtil().getTituloOptions());

        request.setAttribute(KEY_LIST_REGIMECASAMENTO, getEntidadeUtil().getRegimeCasamentoOptions());

        request.setAttribute(KEY_LIST_SEXO, getEntidadeUtil().getSexoOptions());

        request.setAttribute(KEY_LIST_ESTADOCIVIL, getEntidadeUtil().getEstadoCivilOptions());

    }

    private void loadCombosEntidadeColectiva(HttpServletRequest request) {

        loadSharedCombos(request);

        request.setAttribute(KEY_LIST_TIPOSOCIEDADE, getEntidadeUtil().getTipoSociedadeOptions());
    }

    /**
     * Delegates to the public variant, so both set exactly the same two attributes.
     */
    private void loadSharedCombos(HttpServletRequest request) {
        loadSharedCombosIntoRequest(request);
    }

    public void loadSharedCombosIntoRequest(HttpServletRequest request) {
        request.setAttribute(KEY_LIST_PAIS, getEntidadeUtil().getPaisOptions());
        request.setAttribute(KEY_LIST_TIPOS, getEntidadeUtil().getTipoEntidadeOptions());
    }
    
}
