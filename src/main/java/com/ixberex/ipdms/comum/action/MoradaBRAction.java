/*
 * Supplies the MoradaBR variant of the address editor, with a two-level chain: estado, then
 * municipio. prepareRender loads every estado plus the municipios of the form's estado, and it
 * copies the placeholder parameters into request attributes. getSelectOptions refreshes only the
 * municipio list; no description page is rendered and the label gets no extra data. getMorada and
 * createMorada provide the entity that MoradaAction's edit and save copy to and from the form.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.comum.formbean.MoradaBRFormBean;
import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.domain.entity.MoradaBR;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.br.IMoradaBrRepository;
import com.ixberex.ipdms.modules.morada.br.domain.Estado;
import com.ixberex.ipdms.modules.morada.br.domain.Municipio;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MoradaBRAction extends MoradaAction {

    /**
     * Cast once at class load; if the factory returns another repository type, class
     * initialisation fails.
     */
    protected static final IMoradaBrRepository REPOSITORY = (IMoradaBrRepository) MoradaRepositoryFactory.getMoradaRepository();
    private static final String ESTADO_LIST = "estadoList";
    private static final String MUNICIPIO_LIST = "municipioList";
    private static final String ID_MUNICIPIO = "idMunicipio";
    private static final String ID_ESTADO = "idEstado";

    public MoradaBRAction() {
    }

    @Override
    public ActionForward renderDescription(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        // A null forward tells Struts the response is already handled, so this variant renders no
        // description.
        return null;
    }

    @Override
    protected void prepareRender(ActionForm form, HttpServletRequest request) {

        // Calling super first keeps the savemorada and closefunction attributes set.
        super.prepareRender(form, request);
        MoradaBRFormBean moradaForm = (MoradaBRFormBean) form;

        request.setAttribute(ESTADO_LIST, getAllEstado());
        // An empty or null idEstado gives an empty municipio list without a repository call.
        request.setAttribute(MUNICIPIO_LIST, getMunicipios(moradaForm.getIdEstado()));

        // Placeholder parameters are passed through as request attributes and are null when
        // absent.
        request.setAttribute("idPlaceHolder", request.getParameter("idPlaceHolder"));
        request.setAttribute("idEstadoPlaceHolder", request.getParameter("idEstadoPlaceHolder"));
        request.setAttribute("idMunicipio", request.getParameter("idMunicipioPlaceHolder"));
        request.setAttribute("enderecoPlaceHolder", request.getParameter("enderecoPlaceHolder"));
        request.setAttribute("complementoPlaceHolder", request.getParameter("complementoPlaceHolder"));
        request.setAttribute("bairroPlaceHolder", request.getParameter("bairroPlaceHolder"));
        request.setAttribute("cidadePlaceHolder", request.getParameter("cidadePlaceHolder"));
        request.setAttribute("cepPlaceHolder", request.getParameter("cepPlaceHolder"));
        request.setAttribute("numeroPlaceHolder", request.getParameter("numeroPlaceHolder"));
    }

    private Collection<Estado> getAllEstado() {
        return REPOSITORY.getAllEstado();
    }

    private Collection<Municipio> getMunicipios(String idEstado) {
        // StringUtils.isEmpty covers both null and "".
        if(StringUtils.isEmpty(idEstado)) {
            return new ArrayList<Municipio>();
        }else {
            return REPOSITORY.getMunicipios(idEstado);
        }
    }

    @Override
    protected IMorada getMorada(long id) {
        // Unchecked cast: the shared repository is taken to hold MoradaBR entities.
        IMoradaIpdmsRepository<MoradaBR> repository = (IMoradaIpdmsRepository<MoradaBR>) MoradaRepositoryFactory.getMoradaIpdmsRepository();
        return repository.get(id);
    }

    @Override
    protected IMorada createMorada() {
        return new MoradaBR();
    }

    @Override
    protected Collection<? extends IHtmlSelectOption> getSelectOptions(HttpServletRequest request) {
        String fieldId = request.getParameter("fieldId");
        // Only the municipio select is refreshable; its parent id comes from the idEstado
        // parameter.
        if (ID_MUNICIPIO.equals(fieldId)) {
            String idEstado = request.getParameter(ID_ESTADO);
            return getMunicipios(idEstado);
        }else {
            // Any other or missing fieldId gets an empty list.
            return new ArrayList<IHtmlSelectOption>();
        }

    }

    /**
     * Adds nothing, so the label view sees only the "morada" attribute set by getLabel.
     */
    @Override
    protected void addAdditionalObjectToMoradaLabel(IMorada m, HttpServletRequest request) {

    }

}
