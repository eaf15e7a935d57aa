/*
 * Struts action for the detail page of one online service. It loads the latest ServicoOnline for
 * the "numConteudo" request parameter and fills a NotificationGuichetForm with that service, the
 * logged-in user, its own documents wrapped as SavedDocumentBean, and its log entries sorted by
 * step description. It then forwards to "detail".
 */
package com.ixberex.guichetelectronico.secure.action;

import com.ixberex.guichetelectronico.comum.util.SoLogWrapper;
import com.ixberex.guichetelectronico.secure.formbean.NotificationGuichetForm;
import com.ixberex.ipdms.comum.formbean.SavedDocumentBean;
import com.ixberex.ipdms.comum.wrapper.documento.DocumentosProcessoWrapper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DetailNotificationGuichetAction extends SpringAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        NotificationGuichetForm formDocs = (NotificationGuichetForm) form;

        String numeroConteudo = request.getParameter("numConteudo");

        // Integer.valueOf throws NumberFormatException when the parameter is absent or not
        // numeric, before the repository is called.
        ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(Integer.valueOf(numeroConteudo));

        if (servicoOnline == null) {
            // Fails right away with the requested number rather than with a NullPointerException
            // further down.
            throw new PersistentObjectNotFoundException(ServicoOnline.class, Integer.valueOf(numeroConteudo));
        }

        formDocs.setServicoOnline(servicoOnline);
        formDocs.setColaborador(getLoggedUser());
        // The number comes from the loaded entity's id, not from the raw request parameter.
        formDocs.setNumero(servicoOnline.getId().getNumeroConteudo());

        List<Documento> documentos = loadDocumentos(servicoOnline);
        // When there are no documents, setDocumentos is not called, so the form keeps whatever
        // documents list it already held.
        if (CollectionUtils.isNotEmpty(documentos)) {
            formDocs.setDocumentos(new ArrayList<SavedDocumentBean>(documentos.size()));

            for (Documento documento : documentos) {
                formDocs.getDocumentos().add(new SavedDocumentBean(documento));
            }
        }

        formDocs.setLogEntries(loadClosedEntries(servicoOnline));

        return mapping.findForward("detail");
    }

    private List<SoLogWrapper> loadClosedEntries(ServicoOnline servicoOnline) {
        List<SoLogWrapper> entries = SoLogWrapper.getInstance().toSoLogWrapperList(RepositoryFactory.getSoLogRepository()
                .getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo()));
        // Sorts by the natural compareTo order of the step description. Collections.sort is
        // stable, so entries with equal descriptions keep the order the repository returned.
        Collections.sort(entries, new Comparator<SoLogWrapper>() {
            @Override
            public int compare(SoLogWrapper o1, SoLogWrapper o2) {
                return o1.getDescricaoEtapa().compareTo(o2.getDescricaoEtapa());
            }
        });

        return entries;
    }

    /**
     * Loads only the service's own documents, with no parent-process documents. It also registers
     * them on the wrapper's processo before returning them.
     */
    private List<Documento> loadDocumentos(ServicoOnline servicoOnline) throws IOException {
        DocumentosProcessoWrapper wrapper = new DocumentosProcessoWrapper(servicoOnline);

        List<Documento> documentos = new ArrayList<Documento>();
        // carregar os documentos do proprio servico online
        List<Documento> documentosProprios = RepositoryFactory.getDocumentoRepository().getByServicoOnline(servicoOnline);

        wrapper.getProcesso().addDocumentos(documentosProprios);
        documentos.addAll(documentosProprios);

        return documentos;
    }

}
