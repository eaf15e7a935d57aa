/*
 * Static helpers over Documento lists: whether documents are visible in a ServicoOnline, and a
 * comma-joined id string. filterDocumentsVisibleInSubProcess calls isVisibleInSubProcess once per
 * document. Each of those calls runs its own repository query, and the visible documents are kept
 * in input order.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

public final class DocumentoHelper {

    /**
     * It calculates the documents which can be seen in this ServicoOnline. Note that if this servicoOnline has instances of the same
     * Documento, the visibility is relative to each Documento and not the instances.
     */
    public static List<? extends Documento> filterDocumentsVisibleInSubProcess(List<? extends Documento> documents,
                                                               ServicoOnline subProcess) {
        // A new list is built, so the input list is left unchanged.
        List<Documento> filteredDocuments = new ArrayList<Documento>();
        for (Documento documento : documents) {
            if (isVisibleInSubProcess(documento, subProcess)) {
                filteredDocuments.add(documento);
            }
        }
        return filteredDocuments;
    }

    public static boolean isVisibleInSubProcess(Documento document, ServicoOnline subProcess) {
        List<DocumentoSubProcesso> subProcessVisibility = RepositoryFactory.getDocumentoSubProcessoRepository()
                .getFromDocumento(document.getNumeroConteudo());
        // Both sides are matched by numeroConteudo, and the first matching row returns true; a
        // document with no rows is visible nowhere.
        for (DocumentoSubProcesso documentoSubProcesso : subProcessVisibility) {
            if (documentoSubProcesso.getServicoonline().getNumeroConteudo()
                    .equals(subProcess.getNumeroConteudo())) {
                return true;
            }
        }
        return false;
    }

    public static String getDetailOfList(List<Documento> documentos) {
        StringBuilder detail = new StringBuilder();
        for (Documento documento : documentos) {
            // Every id is followed by a comma, so ids 3 and 7 give "3,7," and an empty list gives
            // an empty string.
            detail.append(documento.getId().toString()).append(",");
        }
        return detail.toString();
    }

    private DocumentoHelper() {/* no welcome */
    }
}
