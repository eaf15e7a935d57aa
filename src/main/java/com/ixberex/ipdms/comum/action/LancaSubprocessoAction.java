/*
 * Starts a subprocess from a parent process. prepare looks up the parent named by numero and
 * exposes its active documents as documentospai, choosing the sucesso page when there are any.
 * getDocs, which also runs when no dispatch method is named, publishes the ids chosen in the form
 * as documentosSub and goes to lancarProcesso.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class LancaSubprocessoAction extends TarefasBaseAction {

    /**
     * Collects the active documents of the parent process; forwards to sucesso when there are
     * any, otherwise to lancarProcesso.
     */
    @Override
    public ActionForward prepare(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        String numeroProcesso = request.getParameter("numero");
        // The set holds each document once, as far as Documento equality decides.
        Set<Documento> documentos = new HashSet<>();
        // The nid parameter is passed on as an attribute unchanged, and is null when absent.
        request.setAttribute("nid", request.getParameter("nid"));
        if (StringUtils.isNotEmpty(numeroProcesso)) {
            // A non-numeric numero becomes 0 through NumberUtils.toInt; a process that is not
            // found leaves the set empty.
            ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository().getLatest(
                    NumberUtils.toInt(numeroProcesso));
            if (servico != null) {
                for (Documento doc : servico.getDocumentos()) {
                    if (doc.isActive()) {
                        documentos.add(doc);
                    }
                }
            }
            if (!documentos.isEmpty()) {
                request.setAttribute("documentospai", documentos);
            }
        }

        // An empty set, from a missing numero, an unknown process or no active documents, goes
        // straight to lancarProcesso.
        if (!documentos.isEmpty()) {
            return mapping.findForward("sucesso");
        }
        return mapping.findForward("lancarProcesso");
    }

    @Override
    public ActionForward unspecified(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return getDocs(mapping, form, request, response);
    }

    /**
     * Obtem documentos
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getDocs(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        // getStrings returns every value of the multi-valued id property, so several document ids
        // can be passed on at once.
        request.setAttribute("documentosSub", dynaForm.getStrings("id"));

        return mapping.findForward("lancarProcesso");

    }
}
