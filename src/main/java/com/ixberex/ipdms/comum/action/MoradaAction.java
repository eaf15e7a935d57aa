/*
 * Base Struts DispatchAction for the address editor, where a request parameter chosen by the
 * mapping selects edit, save, renderOptions, getLabel or renderDescription. Subclasses supply
 * entity lookup and creation, the chained option lists, extra label data and view preparation,
 * while this class drives the flow. edit copies a stored address into the form and then prepares
 * the view. save copies the form into a new or loaded entity and persists it only when
 * "savemorada" is present. renderOptions returns one refreshed select list. Each forward name used
 * here must be defined in the mapping.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.comum.formbean.MoradaFormBean;
import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public abstract class MoradaAction extends DispatchAction {

    protected static final String ID = "id";
    protected static final String EDIT_FORWARD = "edit";
    protected static final String SAVE_FORWARD = "save";
    protected static final String RENDER_OPTIONS_FORWARD = "render-options";
    protected static final String RENDER_LOCALIDADE_OPTIONS_FORWARD = "render-localidade-options";
    protected static final String RENDER_DESCRIPTION_FORWARD = "render-description";
    protected static final String FIELD_ID_PARAMETER = "fieldId";
    protected static final String OPTIONS = "options";
    protected static final String ID_LOCALIDADE = "idLocalidade";

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        MoradaFormBean moradaForm = (MoradaFormBean) form;

        String idString = request.getParameter(ID);
        if (StringUtils.isNotEmpty(idString)) {

            // NumberUtils.toLong returns 0 for text it cannot parse instead of throwing, so "abc"
            // looks up id 0.
            long id = NumberUtils.toLong(idString);
            try {
                // Copies from the stored address into the form. PropertyUtils raises
                // IllegalArgumentException when the source is null, so a missing address is
                // swallowed and the form keeps its values; other copy failures propagate.
                PropertyUtils.copyProperties(moradaForm, getMorada(id));
            } catch (NumberFormatException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        // Runs whether or not an address was loaded, so a new address gets the same lists.
        prepareRender(form, request);
        return mapping.findForward(EDIT_FORWARD);
    }

    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        MoradaFormBean moradaForm = (MoradaFormBean) form;

        IMorada morada;
        long id = moradaForm.getId();
        // An id of 0 means a new address; any other id reloads the stored entity, so properties
        // the form doesn't carry keep their stored values.
        if (id == 0) {
            morada = createMorada();
        } else {
            morada = getMorada(id);
        }
        // Form values overwrite the entity's matching properties, the id included.
        PropertyUtils.copyProperties(morada, moradaForm);


        // Without savemorada the entity is filled but never persisted and no savedId is set; the
        // id is read after the save call.
        if (request.getParameter("savemorada") != null) {
            ((IMoradaIpdmsRepository<IMorada>) MoradaRepositoryFactory.getMoradaIpdmsRepository()).save(morada);
            request.setAttribute("savedId", morada.getId());
        }

        return mapping.findForward(SAVE_FORWARD);
    }

    public ActionForward renderOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        String fieldId = request.getParameter(FIELD_ID_PARAMETER);
        Collection<? extends IHtmlSelectOption> options = getSelectOptions(request);
        request.setAttribute(OPTIONS, options);
        // Options for idLocalidade go to their own forward; every other field uses the generic
        // options view.
        return ID_LOCALIDADE.equals(fieldId) ? mapping.findForward(RENDER_LOCALIDADE_OPTIONS_FORWARD) : mapping.findForward(RENDER_OPTIONS_FORWARD);
    }

    public ActionForward getLabel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        MoradaFormBean moradaForm = (MoradaFormBean) form;
        long id = moradaForm.getId();
        // With id 0 the lookup is skipped, and the label view gets no "morada" attribute.
        if (id != 0) {
            IMorada m = getMorada(id);
            request.setAttribute("morada", m);
            addAdditionalObjectToMoradaLabel(m, request);
        }
        return mapping.findForward("label-morada");
    }

    protected abstract void addAdditionalObjectToMoradaLabel(IMorada m, HttpServletRequest request);

    public abstract ActionForward renderDescription(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response);

    /**
     * Overrides must call super so these two flags keep flowing back to the view.
     */
    protected void prepareRender(ActionForm form, HttpServletRequest request) {
        request.setAttribute("savemorada", request.getParameter("savemorada"));
        request.setAttribute("closefunction", request.getParameter("closefunction"));

    }

    protected abstract Collection<? extends IHtmlSelectOption> getSelectOptions(HttpServletRequest request);

    protected abstract IMorada getMorada(long id);

    protected abstract IMorada createMorada();
}
