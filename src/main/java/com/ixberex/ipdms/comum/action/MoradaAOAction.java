/*
 * Supplies the MoradaAO variant of the address editor, whose location is picked through four
 * chained lists: provincia, municipio, comuna and localidade. It fills in the MoradaAction
 * template. prepareRender loads each list from the ids already in the form, getSelectOptions
 * answers the per-field refresh done by renderOptions, and getMorada and createMorada provide the
 * entity for edit and save. A child list is queried only when its parent id is non-empty;
 * otherwise an empty list is returned so the view can still iterate. All lookups share one static
 * repository taken from MoradaRepositoryFactory.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.comum.formbean.MoradaAOFormBean;
import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.domain.entity.MoradaAO;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;
import com.ixberex.ipdms.modules.morada.ao.domain.Comuna;
import com.ixberex.ipdms.modules.morada.ao.domain.Localidade;
import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.ipdms.modules.morada.ao.domain.Provincia;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MoradaAOAction extends MoradaAction {


    /**
     * Cast once at class load; if the factory returns another repository type, class
     * initialisation fails.
     */
    protected static final IMoradaAoRepository REPOSITORY
            = (IMoradaAoRepository) MoradaRepositoryFactory.getMoradaRepository();

    private static final String PROVINCIA_LIST = "provinciaList";
    private static final String MUNICIPIO_LIST = "municipioList";
    private static final String COMUNA_LIST = "comunaList";
    private static final String LOCALIDADE_LIST = "localidadeList";
    private static final String ID_PROVINCIA = "idProvincia";
    private static final String ID_MUNICIPIO = "idMunicipio";
    private static final String ID_COMUNA = "idComuna";

    public MoradaAOAction() {
    }

    @Override
    public ActionForward renderDescription(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        // Struts treats a null forward as a request already handled, so a render-description call
        // here produces no page from this class.
        return null;
    }

    @Override
    protected void prepareRender(ActionForm form, HttpServletRequest request) {
        // Calling super first keeps the savemorada and closefunction attributes set for the view.
        super.prepareRender(form, request);
        MoradaAOFormBean moradaForm = (MoradaAOFormBean) form;

        request.setAttribute(PROVINCIA_LIST, getAllProvincia());
        // Each level takes its parent id from the form. For example, with idProvincia set and
        // idMunicipio empty, municipioList is loaded while comunaList and localidadeList come back
        // empty.
        request.setAttribute(MUNICIPIO_LIST, getMunicipios(moradaForm.getIdProvincia()));
        request.setAttribute(COMUNA_LIST, getComunas(moradaForm.getIdMunicipio()));
        request.setAttribute(LOCALIDADE_LIST, getLocalidades(moradaForm.getIdComuna()));

        // Placeholder parameters are copied through unchanged and are null when absent.
        request.setAttribute("idPlaceHolder", request.getParameter("idPlaceHolder"));
        request.setAttribute("idProvinciaPlaceHolder", request.getParameter("idProvinciaPlaceHolder"));
        request.setAttribute("idMunicipioPlaceHolder", request.getParameter("idMunicipioPlaceHolder"));
        request.setAttribute("idComunaPlaceHolder", request.getParameter("idComunaPlaceHolder"));
        request.setAttribute("idLocalidadePlaceHolder", request.getParameter("idLocalidadePlaceHolder"));
        request.setAttribute("outraLocalidadePlaceHolder", request.getParameter("outraLocalidadePlaceHolder"));
        request.setAttribute("domicilioPlaceHolder", request.getParameter("domicilioPlaceHolder"));
    }

    private Collection<Provincia> getAllProvincia() {
        return REPOSITORY.getAllProvincia();
    }

    private Collection<Municipio> getMunicipios(String idProvincia) {
        // StringUtils.isEmpty is true for both null and "", so no repository call is made without
        // a provincia id.
        if (StringUtils.isEmpty(idProvincia)) {
            return new ArrayList<Municipio>();
        } else {
            return REPOSITORY.getMunicipios(idProvincia);
        }
    }

    private Collection<Comuna> getComunas(String idMunicipio) {
        if (StringUtils.isEmpty(idMunicipio)) {
            return new ArrayList<Comuna>();
        } else {
            return REPOSITORY.getComunas(idMunicipio);
        }
    }

    private Collection<Localidade> getLocalidades(String idComuna) {
        if (StringUtils.isEmpty(idComuna)) {
            return new ArrayList<Localidade>();
        } else {
            return REPOSITORY.getLocalidades(idComuna);
        }
    }

    @Override
    protected IMorada getMorada(long id) {
        // Unchecked cast: the shared repository is taken to hold MoradaAO entities.
        IMoradaIpdmsRepository<MoradaAO> repository = (IMoradaIpdmsRepository<MoradaAO>) MoradaRepositoryFactory.getMoradaIpdmsRepository();
        return repository.get(id);
    }

    @Override
    protected IMorada createMorada() {
        return new MoradaAO();
    }

    @Override
    protected Collection<? extends IHtmlSelectOption> getSelectOptions(HttpServletRequest request) {
        // fieldId names the select being refreshed; its parent id is read from the parameter named
        // after the parent field. For example, fieldId=idComuna reads idMunicipio.
        String fieldId = request.getParameter("fieldId");
        if (ID_MUNICIPIO.equals(fieldId)) {
            String idProvincia = request.getParameter(ID_PROVINCIA);
            return getMunicipios(idProvincia);
        } else if (ID_COMUNA.equals(fieldId)) {
            String idMunicipio = request.getParameter(ID_MUNICIPIO);
            return getComunas(idMunicipio);
        } else if (ID_LOCALIDADE.equals(fieldId)) {
            String idComuna = request.getParameter(ID_COMUNA);
            return getLocalidades(idComuna);
        } else {
            // Any other or missing fieldId gets an empty list; the provincia list is never
            // refreshed because it depends on no other field.
            return new ArrayList<IHtmlSelectOption>();
        }
    }

    @Override
    protected void addAdditionalObjectToMoradaLabel(IMorada morada, HttpServletRequest request) {
        // The cast assumes the morada came from this class's getMorada. getLabel calls this only
        // for a non-zero id.
        request.setAttribute("localidadeDesc", REPOSITORY.getLocalidadeName(((MoradaAO)morada).getIdLocalidade()));
    }
}
