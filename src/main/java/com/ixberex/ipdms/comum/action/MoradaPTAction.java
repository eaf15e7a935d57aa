/*
 * Supplies the MoradaPT variant of the address editor, chained by postal code parts: cp4, then
 * cp3, then localidade, then the morada list from getArterias. prepareRender fills each level from
 * the form's values and also sets the distrito, concelho and freguesia descriptions for the
 * selected localidade. renderDescription sets those descriptions from request parameters alone.
 * getSelectOptions refreshes the cp3, localidade or morada list. A cp4 equal to CP4_OUTRO_VALUE
 * empties every list below it, just as an empty value does.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.comum.formbean.MoradaPTFormBean;
import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.domain.entity.MoradaPT;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;
import com.ixberex.ipdms.modules.morada.pt.domain.Localidade;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MoradaPTAction extends MoradaAction {

    /**
     * Cast once at class load; if the factory returns another repository type, class
     * initialisation fails.
     */
    protected static final IMoradaPtRepository REPOSITORY
            = (IMoradaPtRepository) MoradaRepositoryFactory.getMoradaRepository();
    /**
     * constants
     */
    protected static final String CP4 = "cp4";
    protected static final String CP4_LIST = "cp4List";
    protected static final String CP3 = "cp3";
    protected static final String CP3_LIST = "cp3List";
    protected static final String LOCALIDADE = "localidade";
    protected static final String LOCALIDADE_LIST = "localidadeList";
    protected static final String MORADA = "morada";
    protected static final String MORADA_LIST = "moradaList";
    protected static final String DISTRITO_DESCRIPTION = "distritoDescription";
    protected static final String CONCELHO_DESCRIPTION = "concelhoDescription";
    protected static final String FREGUESIA_DESCRIPTION = "freguesiaDescription";
    /**
     * When cp4 has this value, getCp3, getLocalidades and getArterias return empty lists without
     * querying the repository.
     */
    protected static final String CP4_OUTRO_VALUE = "-1";

    public MoradaPTAction() {
    }

    @Override
    public ActionForward renderDescription(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        String cp4 = request.getParameter(CP4);
        String cp3 = request.getParameter(CP3);
        String localidade = request.getParameter(LOCALIDADE);
        // Reads the request parameters, not the form. When the repository finds no localidade, no
        // description attribute is set.
        prepareRenderDescription(request, cp4, cp3, localidade);

        // Forwards to render-description even when nothing was found; the view then has no
        // description attributes.
        return mapping.findForward(RENDER_DESCRIPTION_FORWARD);
    }

    @Override
    protected void prepareRender(ActionForm form, HttpServletRequest request) {
        super.prepareRender(form, request);
        MoradaPTFormBean moradaForm = (MoradaPTFormBean) form;

        request.setAttribute(CP4_LIST, getAllCp4());
        String cp4 = moradaForm.getCp4();
        // Each level depends on those above it. For example, cp4 "1000" with cp3 empty loads
        // cp3List, but localidadeList and moradaList come back empty.
        request.setAttribute(CP3_LIST, getCp3(cp4));
        String cp3 = moradaForm.getCp3();
        request.setAttribute(LOCALIDADE_LIST, getLocalidades(cp4, cp3));
        String localidade = moradaForm.getLocalidade();
        request.setAttribute(MORADA_LIST, getArterias(localidade, cp4, cp3));
        // Holds the same form value as localidade above.
        String localidadeId = moradaForm.getLocalidade();
        // Gives the edit view the descriptions for the stored localidade as well.
        prepareRenderDescription(request, cp4, cp3, localidadeId);

        request.setAttribute("idPlaceHolder", request.getParameter("idPlaceHolder"));
        request.setAttribute("cp4PlaceHolder", request.getParameter("cp4PlaceHolder"));
        request.setAttribute("cp3PlaceHolder", request.getParameter("cp3PlaceHolder"));
        request.setAttribute("cp4OutroPlaceHolder", request.getParameter("cp4OutroPlaceHolder"));
        request.setAttribute("cp3OutroPlaceHolder", request.getParameter("cp3OutroPlaceHolder"));
        request.setAttribute("localidadePlaceHolder", request.getParameter("localidadePlaceHolder"));
        request.setAttribute("localidadeOutroPlaceHolder", request.getParameter("localidadeOutroPlaceHolder"));
        request.setAttribute("moradaPlaceHolder", request.getParameter("moradaPlaceHolder"));
        request.setAttribute("moradaOutroPlaceHolder", request.getParameter("moradaOutroPlaceHolder"));
        request.setAttribute("lotePlaceHolder", request.getParameter("lotePlaceHolder"));
    }

    private void prepareRenderDescription(HttpServletRequest request, String cp4, String cp3, String localidadeId) {
        // Called even with null or empty arguments; only a non-null result sets attributes.
        Localidade l = REPOSITORY.getLocalidade(cp4, cp3, localidadeId);
        if (l != null) {
            // Walks localidade → freguesia → concelho → distrito; each link must be non-null for a
            // found localidade, or the request fails with a NullPointerException.
            request.setAttribute(DISTRITO_DESCRIPTION, l.getFreguesia().getConcelho().getDistrito().getDesignacao());
            request.setAttribute(CONCELHO_DESCRIPTION, l.getFreguesia().getConcelho().getDesignacao());
            request.setAttribute(FREGUESIA_DESCRIPTION, l.getFreguesia().getDesignacao());
        }
    }

    @Override
    protected IMorada getMorada(long id) {
        IMoradaIpdmsRepository<MoradaPT> repository = (IMoradaIpdmsRepository<MoradaPT>) MoradaRepositoryFactory.getMoradaIpdmsRepository();
        return repository.get(id);
    }

    @Override
    protected IMorada createMorada() {
        return new MoradaPT();
    }

    @Override
    protected Collection<? extends IHtmlSelectOption> getSelectOptions(HttpServletRequest request) {
        String fieldId = request.getParameter("fieldId");

        // The cp4 list is never refreshed here, since it depends on no other field.
        if (CP3.equals(fieldId)) {
            String cp4 = request.getParameter(CP4);
            return getCp3(cp4);
        } else if (LOCALIDADE.equals(fieldId)) {
            String cp4 = request.getParameter(CP4);
            String cp3 = request.getParameter(CP3);
            return getLocalidades(cp4, cp3);
        } else if (MORADA.equals(fieldId)) {
            String cp4 = request.getParameter(CP4);
            String cp3 = request.getParameter(CP3);
            String localidade = request.getParameter(LOCALIDADE);
            // Arguments follow getArterias' order (localidade, cp4, cp3), not the order in which
            // they are read.
            return getArterias(localidade, cp4, cp3);
        } else {
            return new ArrayList<IHtmlSelectOption>();
        }
    }

    private List<? extends IHtmlSelectOption> getAllCp4() {
        return REPOSITORY.getAllCp4();
    }

    private List<? extends IHtmlSelectOption> getCp3(String cp4) {
        if (StringUtils.isEmpty(cp4) || CP4_OUTRO_VALUE.equals(cp4)) {
            return new ArrayList<IHtmlSelectOption>();
        } else {
            return REPOSITORY.getCp3(cp4);
        }
    }

    private List<? extends IHtmlSelectOption> getLocalidades(String cp4, String cp3) {
        // Needs a usable cp4 and a non-empty cp3. For example, cp4 "1000" with cp3 "" returns an
        // empty list.
        if (StringUtils.isEmpty(cp4) || CP4_OUTRO_VALUE.equals(cp4) || StringUtils.isEmpty(cp3)) {
            return new ArrayList<IHtmlSelectOption>();
        } else {
            return REPOSITORY.getLocalidades(cp4, cp3);
        }
    }

    private List<? extends IHtmlSelectOption> getArterias(String localidade, String cp4, String cp3) {

        // Needs cp4, cp3 and localidade all set, with cp4 not equal to CP4_OUTRO_VALUE.
        if (StringUtils.isEmpty(cp4) || CP4_OUTRO_VALUE.equals(cp4)
                || StringUtils.isEmpty(cp3) || StringUtils.isEmpty(localidade)) {
            return new ArrayList<IHtmlSelectOption>();
        } else {
            return REPOSITORY.getArterias(localidade, cp4, cp3);
        }
    }

    @Override
    protected void addAdditionalObjectToMoradaLabel(IMorada m, HttpServletRequest request) {
        // The cast assumes the morada came from this class's getMorada; the description is looked
        // up from its stored morada value.
        request.setAttribute("moradaDesc", REPOSITORY.getArteriaDescription(((MoradaPT) m).getMorada()));
    }
}
