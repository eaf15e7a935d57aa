/*
 * Lets a user view and change the tramitacao attachments of one ServicoOnline. prepare loads the
 * process named by the form's numero, puts its variant's document types and its saved tramitacao
 * documents into the form, and takes nid from the request when the form lacks it. save reads those
 * values back from the form: it stores the new uploads through DocumentManager, deletes the saved
 * documents the user selected, and sets missingTipos to the mandatory types still not covered.
 * Both handlers end on the sucesso forward.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.comum.formbean.DocumentosGenericosForm;
import com.ixberex.ipdms.comum.formbean.SavedDocumentBean;
import com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean;
import com.ixberex.ipdms.domain.DocumentManager;
import com.ixberex.ipdms.domain.business.CertificateInfoHelper;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Responsibles for saving documents into databases and filesystem.
 * GET (prepare)
 * 			forward:  sucesso
 * POST (save)
 * 		  forward  sucesso
 */
public class GravarDocumentosAction extends TarefasBaseAction {

    @Override
    protected ActionForward prepare(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        DocumentosGenericosForm formDocs = (DocumentosGenericosForm) form;
        // Starts from an empty list so documents listed for an earlier process do not remain when
        // this one has none.
        formDocs.setSavedDocuments(new ArrayList<SavedDocumentBean>());
        int numeroSO = formDocs.getNumero();
        

        // A numero of 0 means the form carries no process, and the request fails at once.
        if (numeroSO == 0) {
            throw new NullableFieldFromRequestException("numeroServicoOnline",
                    "from formbean DocumentoGenericosForm");
        }
        ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(
                numeroSO);
        if (servicoOnline == null) {
            throw new ContentNotFoundException(numeroSO, ServicoOnline.class);
        }
        // The document types come from the process's variant and are used again by save to find
        // the missing mandatory types.
        formDocs.setTiposDocumento(servicoOnline.getVariante().getTiposDocumentoTramitacao());

        // A nid already in the form wins over the request parameter; the SoLog is loaded only to
        // copy its nid back into the form.
        if (formDocs.getNid() == null) {
            // nid not yet in the form: take it from the request
            SoLog solog = getSoLogFromRequest(request);
            formDocs.setNid(solog.getNid());
        }

        List<DocumentoAnexadoTramitacao> documentos = RepositoryFactory.getDocumentoRepository()
                .getDocTramitacaoByServicoOnline(servicoOnline);

        if (CollectionUtils.isNotEmpty(documentos)) {
            // The list is sized to the documents found and holds one SavedDocumentBean per
            // document, in repository order.
            formDocs.setSavedDocuments(new ArrayList<SavedDocumentBean>(documentos.size()));
            for (DocumentoAnexadoTramitacao documento : documentos) {
                formDocs.getSavedDocuments().add(new SavedDocumentBean(documento));
            }
        }

        return mapping.findForward("sucesso");
    }

    /**
     * Saves the new attachments, deletes the selected unlocked saved documents and reports
     * the mandatory document types still missing.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        DocumentosGenericosForm formDocs = (DocumentosGenericosForm) form;
        ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(
                formDocs.getNumero());
        // numero and nid are read from the form, as set by prepare or posted back with it.
        SoLog solog = RepositoryFactory.getSoLogRepository().loadByNid(formDocs.getNid());
        
        CertificateInfo certificateInfo = null;
        // A client certificate in the session is turned into a CertificateInfo and handed to the
        // document saver; without one the saver gets null.
        if (SessionUtils.isCertificatePresentInSession(request)) {
            certificateInfo = CertificateInfoHelper.getInstance().getCertificateInfo(
                    SessionUtils.getCertificateFromSession(request));
        }

        // The saver is built for this process with the single IPDFConverter bean from Spring and
        // stores the new uploads against the SoLog.
        DocumentManager.getInstance()
                .getDocumentSaver(servicoOnline, certificateInfo, getSpringUniqueBeanByType(IPDFConverter.class))
                .saveDocumentosAnexadosTramitacao(formDocs.getDocumentos(), solog);
        
        Iterator<SavedDocumentBean> it = formDocs.getSavedDocuments().iterator();
        // The id of the current user is passed to deleteLegacy for each deletion.
        int currentUser = SpringAppContext
                .getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
        while(it.hasNext()) {
            SavedDocumentBean next = it.next();
            if(next.isSelected()) {
                // The newest stored version is reloaded rather than using the bean's document; it
                // is deleted only if it exists, is not locked and is a tramitacao attachment of
                // this same process, and selected documents failing any check stay in the list.
                Documento latest = RepositoryFactory.getDocumentoRepository()
                        .getLatest(next.getDocument().getNumeroConteudo());
                if (latest != null && !latest.isLocked()
                        && pertenceAoServicoOnline(latest, servicoOnline)) {
                    RepositoryFactory.getDocumentoRepository().deleteLegacy(latest, currentUser);
                    // Removing the bean from savedDocuments keeps the deleted document out of the
                    // mandatory-type check below and out of the redisplayed list.
                    it.remove();
                }
            }
        }
        
        // missingTipos is computed from the new uploads and the remaining saved documents; an
        // empty list means every mandatory type is covered.
        request.setAttribute("missingTipos", checkMandatoryMissing(formDocs));
        return mapping.findForward("sucesso");
    }

    /**
     * Checks that the document is a tramitacao attachment of the given servico online.
     */
    private boolean pertenceAoServicoOnline(Documento documento, ServicoOnline servicoOnline) {
        // A null process or a document of another class never matches, so such documents are not
        // deleted.
        return servicoOnline != null && documento instanceof DocumentoAnexadoTramitacao
                && servicoOnline.equals(((DocumentoAnexadoTramitacao) documento).getServicoOnline());
    }

    /**
     * Verifica se existem documentos mandatórios que não foram anexos..
     * 
     * @param formBean
     * @return
     */
    private List<TipoDocumentoAnexado> checkMandatoryMissing(DocumentosGenericosForm formBean) {
        // Example: with mandatory types A and B, a new upload of type A and no saved document of
        // type B, the result is [B]; optional types are never reported.
        List<TipoDocumentoAnexado> missing = new ArrayList<TipoDocumentoAnexado>();

        if (CollectionUtils.isNotEmpty(formBean.getTiposDocumento())) {
            for (VarianteTipoDocumentoAnexado tipo : formBean.getTiposDocumento()) {
                if (tipo.isObrigatorio()) {
                    TipoDocumentoAnexado tipoAnexado = tipo.getId().getTipoDocumento();
                    if (!checkIfTipoDocumentoIsPresent(tipoAnexado, formBean.getDocumentos())
                            && !checkIfTipoDocumentoIsPresentInOld(tipoAnexado,  formBean.getSavedDocuments())
                            ) {
                                missing.add(tipoAnexado);
                           }

                }
            }
        }

        return missing;
    }

    /**
     * Check if any new upload has the given tipo.
     * 
     * @param tipo
     * @param anexos
     * @return
     */
    private boolean checkIfTipoDocumentoIsPresent(TipoDocumentoAnexado tipo,
            List<? extends IFileUpload> anexos) {

        if (CollectionUtils.isNotEmpty(anexos)) {
            for (IFileUpload fileUpload : anexos) {
                // Every upload must implement IFileUploadWithTipoFormBean; the tipo's id is
                // compared with == to the type id chosen for the upload.
                IFileUploadWithTipoFormBean withTipoForm = (IFileUploadWithTipoFormBean) fileUpload;
                if (tipo.getId() == withTipoForm.getIdTipoDocumentoAnexado()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if there is any tipo that equals previous saved docs.
     * 
     * @param tipo
     * @param itens
     * @return
     */
    private boolean checkIfTipoDocumentoIsPresentInOld(TipoDocumentoAnexado tipo,
            List<SavedDocumentBean> itens) {
        if (CollectionUtils.isNotEmpty(itens)) {
            for (SavedDocumentBean item : itens) {
                // Casts each saved bean's document to DocumentoAnexadoTramitacao, the type prepare
                // puts into the beans, and matches on its tipo with equals.
                DocumentoAnexadoTramitacao docTramitacao = (DocumentoAnexadoTramitacao) item
                        .getDocument();
                if (tipo.equals(docTramitacao.getTipoDocumentoAnexado())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Retrieves SoLog from DB with nid from request.
     * @param request
     * @return
     */
    private SoLog getSoLogFromRequest(HttpServletRequest request) {

        // A missing or empty nid throws; a non-numeric one is looked up as 0 through
        // NumberUtils.toInt.
        String nid = request.getParameter("nid");
        if (StringUtils.isEmpty(nid)) {
            throw new NullableFieldFromRequestException("nid");
        }
        return RepositoryFactory.getSoLogRepository().loadByNid(NumberUtils.toInt(nid));
    }

}
