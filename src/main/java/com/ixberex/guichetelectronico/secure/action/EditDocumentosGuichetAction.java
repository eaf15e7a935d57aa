/*
 * Struts action that prepares the document-editing page for a workflow notification. It finds the
 * notification by the "nid" request parameter, or by the id of the notification already on the
 * form when "nid" is absent. It takes the ServicoOnline of the notification's process and lists
 * its documents in the form's "antigos" as SavedDocumentBean: first the parent process's documents
 * that DocumentoHelper lets a subprocess see, then the service's own. It forwards to "detail", and
 * GravarDocumentosGuichetAction later reads the same form type.
 */
package com.ixberex.guichetelectronico.secure.action;

import com.ixberex.guichetelectronico.secure.formbean.DocumentosGenericosGuichetForm;
import com.ixberex.ipdms.comum.formbean.SavedDocumentBean;
import com.ixberex.ipdms.comum.wrapper.documento.DocumentosProcessoWrapper;
import com.ixberex.ipdms.domain.DocumentoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditDocumentosGuichetAction extends SpringAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DocumentosGenericosGuichetForm formDocs = (DocumentosGenericosGuichetForm) form;

        String nid = request.getParameter("nid");
        // Only a request carrying "nid" sets the colaborador. Without it, the form must already
        // hold a notification from an earlier request, or getNotification().getId() fails.
        if (nid != null) {
            formDocs.setColaborador(getLoggedUser());
        } else {
            nid = String.valueOf(formDocs.getNotification().getId());
        }
        IWorkflowRepository wfRepository = WorkflowEngineLocator.getInstance().getWfRepository();
                
        INotification notification = wfRepository.findNotification(nid);
        formDocs.setNotification(notification);

        ServicoOnline servicoOnline = notification.getProcess().getServicoOnline();
        if (servicoOnline == null) {
            // Throws explicitly so the message names the notification that lacks a service.
            throw new NullPointerException("WF Notification " + notification + " has no ServicoOnline associated");
        }
        formDocs.setNumero(servicoOnline.getId().getNumeroConteudo());

        List<Documento> documentos = loadDocumentos(servicoOnline, request);
        // The list is always replaced, even when empty, so entries left over from an earlier
        // submission of the form are dropped.
        formDocs.setAntigos(new ArrayList<SavedDocumentBean>(documentos.size()));
        if (CollectionUtils.isNotEmpty(documentos)) {
            for (Documento documento : documentos) {
                formDocs.getAntigos().add(new SavedDocumentBean(documento));
            }
        }
        return mapping.findForward("detail");
    }

    /**
     * Returns parent documents first, then the service's own. Deleted documents are registered
     * only on the wrapper and are never part of the returned list.
     */
    private List<Documento> loadDocumentos(ServicoOnline servicoOnline, HttpServletRequest request) throws IOException {
        DocumentosProcessoWrapper wrapper = new DocumentosProcessoWrapper(servicoOnline);

        List<Documento> documentos = new ArrayList<Documento>();
        // carregar documentos do processo pai se existir
        if (servicoOnline.getProcessoPai() != null) {

            ServicoOnline pai = servicoOnline.getProcessoPai();
            // The filter returns List<? extends Documento>, so the result is copied into a new
            // List<Documento> that can take the addAll of the service's own documents below.
            documentos = new ArrayList<Documento>(filterDocumentosProcessoPai(getDocumentoProcesso(pai),servicoOnline));
            wrapper.getProcesso().addDocumentos(documentos);
        }

        // carregar os documentos do proprio servico online
        List<Documento> documentosProprios = getDocumentoProcesso(servicoOnline);

        wrapper.getProcesso().addDocumentos(documentosProprios);
        // Deleted documents of this service go only to the wrapper's processo.
        wrapper.getProcesso().addDocumentosApagados(getDocumentosApagados(servicoOnline));

        documentos.addAll(documentosProprios);

        return documentos;
    }

    private List<Documento> getDocumentoProcesso(ServicoOnline servicoOnline) {
        return RepositoryFactory.getDocumentoRepository().getByServicoOnline(servicoOnline);
    }

    private List<Documento> getDocumentosApagados(ServicoOnline servicoOnline) {
        return RepositoryFactory.getDocumentoRepository().getDeletedByServicoOnline(servicoOnline);
    }

    private List<? extends Documento> filterDocumentosProcessoPai(List<Documento> documentos, ServicoOnline servicoOnline) {
        // Decides which parent documents the subprocess servicoOnline may see.
        return DocumentoHelper.filterDocumentsVisibleInSubProcess(documentos,servicoOnline);
    }
}
