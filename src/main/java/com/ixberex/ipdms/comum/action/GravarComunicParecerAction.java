/*
 * Handles the form for sending a communication (ComunicacaoParecer) from the logged user to one or
 * more colleagues, optionally tied to a ServicoOnline and its attached files. prepare resets the
 * form bean and fills it either for a process, when a numero parameter is given, or for the user
 * alone. addFiles moves the non-empty uploads into the bean's antigos list, so files survive
 * across several submissions. save then stores one ComunicacaoParecer per distinct recipient,
 * writing a SoLog entry for each. Every handler first persists the previous URL and the tipo
 * parameter, and save redirects back to that URL when one was stored.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.comum.formbean.ComunicacaoParecerForm;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.util.SoLogUtil;
import com.ixberex.ipdms.utils.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * Action to manipulate communication between colaboradores.
 */
public class GravarComunicParecerAction extends TarefasBaseAction {

    /**
     * Name of the request parameter copied into the request attributes and stored as the
     * communication type in save.
     */
    private static final String TIPO = "tipo";

    /** {@inheritDoc} */
    @Override
    protected ActionForward prepare(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        RequestUtils.persistUrlAnterior(request);
        RequestUtils.persistParameterInRequestAttribute(request, TIPO);
        ComunicacaoParecerForm comunicacaoParecerBean = (ComunicacaoParecerForm) form;
        // Clears values the bean may still hold from earlier use, so the form starts from the
        // state initializeFormBean gives it.
        comunicacaoParecerBean.resetAll();

        if (StringUtils.isNotEmpty(request.getParameter("numero"))) {
            // cenario de anexar novo documento ao processo
            ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");
            // Throws NullableFieldFromRequestException when nid is missing, so the numero scenario
            // also needs a nid parameter.
            SoLog solog = getSoLogFromRequest(request);

            // Loads the newest stored version of the SoLog's etapa rather than using the instance
            // the SoLog references.
            Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(solog.getEtapa());
            comunicacaoParecerBean.initializeFormBean(getLoggedUser(), servicoOnline, solog, etapa);
            request.setAttribute("servicoOnline", servicoOnline);
        } else {
            // cenario de enviar comentario para o especialista
            comunicacaoParecerBean.initializeFormBean(getLoggedUser());
        }
        return mapping.findForward("sucesso");
    }

    /**
     * Method to create comunications between colaboradores.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws IOException
     */
    public ActionForward save(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws IOException {
        RequestUtils.persistUrlAnterior(request);
        RequestUtils.persistParameterInRequestAttribute(request, TIPO);
        ActionErrors errors = new ActionErrors();
        // Merging an empty ActionMessages adds nothing, so errors stays empty until validate
        // reports something and validate alone decides between the save path and the error path.
        errors.add(new ActionMessages());
        ComunicacaoParecerForm bean = (ComunicacaoParecerForm) form;

        bean.validate(errors);
        // A numero of zero or less means no process: servicoOnline stays null, no files are saved
        // and the communication is not tied to a process.
        ServicoOnline servicoOnline = bean.getNumero() > 0 ? RepositoryFactory
                .getServicoOnlineRepository().getLatest(bean.getNumero()) : null;
        request.setAttribute("servicoOnline", servicoOnline);

        if (errors.isEmpty()) {
            // Recipients arrive as ids separated by semicolons, e.g. "12;34;12" gives three ids;
            // each is parsed with Integer.parseInt, which throws NumberFormatException on a
            // non-numeric id.
            String[] destinatarios = StringUtils.split(bean.getDestinatario(), ";");
            // The set keeps each recipient once, as far as ColaboradorInfo equality treats the
            // loaded entities as equal, so "12;34;12" yields at most two communications.
            Set<ColaboradorInfo> colaboradores = new HashSet<>();

            for (String destinatario : destinatarios) {
                ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository()
                        .getLatest(Integer.parseInt(destinatario));
                // The sender is dropped from the recipients; if the list named only the sender,
                // the set stays empty and the check below throws.
                if (!colaborador.equals(getLoggedUser())) {
                    colaboradores.add(colaborador);
                }
            }
            
            if (colaboradores.size() == 0) {
                throw new NullableFieldFromRequestException("destinatarios");
            }

            // One ComunicacaoParecer is built and saved for each recipient, all sharing the same
            // subject, message, etapa description and type.
            for (ColaboradorInfo colaboradorInfo : colaboradores) {
                ComunicacaoParecer comunicParecer = new ComunicacaoParecer();
                comunicParecer.setAutor(getLoggedUser());
                comunicParecer.setDescricaoEtapa(bean.getEtapaActual());
                comunicParecer.setTipo(request.getParameter(TIPO));
                comunicParecer.setDataCriacao(Calendar.getInstance());
                comunicParecer.setAssunto(bean.getAssunto());
                comunicParecer.setMensagem(bean.getMensagem());
                comunicParecer.setServicoOnline(servicoOnline);
                comunicParecer.setResposta(Boolean.FALSE);
                comunicParecer.setDestinatario(colaboradorInfo);
                if (servicoOnline != null) {
                    // Drops the kept files the user selected so they are not saved; after the
                    // first recipient no selected item remains, so later passes remove nothing.
                    removerFicheiros(bean);
                    SoLog solog = RepositoryFactory.getSoLogRepository().loadByNid(bean.getNid());

                    // Runs once per recipient, so each recipient's communication gets its own
                    // newly saved document entities for the same uploaded and kept files.
                    List<DocumentoAnexadoTramitacao> docsFinais = gravarDocumentos(
                            bean.getDocumentos(), bean.getAntigos(), servicoOnline, solog);
                    comunicParecer.setDocumentos(new HashSet<>(docsFinais));
                    log.info(getLoggedUser().getTitulo() + " created comunication "
                            + comunicParecer.getId());
                }
                // The SoLog entry is written before the save so that the id it returns can be
                // stored on the communication.
                int sologId = SoLogUtil.getInstance().addEntryParecer(comunicParecer);
                comunicParecer.setSologId(sologId);
                RepositoryFactory.getComunicacaoParecerRepository().save(comunicParecer);
            }
            // Redirects to the previous page when one was stored and returns no forward then;
            // the forward is only used when no redirect was sent.
            if (request.getAttribute("urlAnterior") != null) {
                response.sendRedirect(request.getContextPath()
                        + request.getAttribute("urlAnterior").toString());
                return null;
            }
            return mapping.findForward("sucesso");
        }
        // Storing the errors under Globals.ERROR_KEY lets the Struts message tags find them, and
        // the erro attribute lets the page tell this case apart, since the same sucesso forward is
        // used as on success.
        request.setAttribute(Globals.ERROR_KEY, errors);
        request.setAttribute("erro", "true");
        return mapping.findForward("sucesso");
    }

    /**
     * Moves the newly uploaded files into the list of kept attachments of the form.
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward addFiles(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        RequestUtils.persistUrlAnterior(request);
        RequestUtils.persistParameterInRequestAttribute(request, TIPO);
        ComunicacaoParecerForm bean = (ComunicacaoParecerForm) form;
        // Only non-empty uploads become items, e.g. a file "relatorio.pdf" becomes an item with
        // extension "pdf"; empty upload slots are discarded.
        List<ComunicacaoParecerForm.Item> docsFinais = toItem(bean.getDocumentos());
        bean.getAntigos().addAll(docsFinais);
        // Empties the upload list and calls resetDocumentos so the next submission starts from a
        // reset list, while the moved items remain in antigos until save.
        bean.getDocumentos().clear();
        bean.resetDocumentos();
        // The process is reloaded only when the form carries a numero above zero, matching save.
        if (bean.getNumero() > 0) {
            ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository()
                    .getLatest(bean.getNumero());
            request.setAttribute("servicoOnline", servicoOnline);
        }
        return mapping.findForward("sucesso");
    }

    /**
     * Removes in place every kept item whose upload is marked selected; a null or empty antigos
     * list is left as is.
     */
    private void removerFicheiros(ComunicacaoParecerForm formDocs) {

        if (CollectionUtils.isNotEmpty(formDocs.getAntigos())) {
            Iterator<ComunicacaoParecerForm.Item> iterator = formDocs.getAntigos().iterator();
            while (iterator.hasNext()) {
                ComunicacaoParecerForm.Item item = iterator.next();
                if (item.getUploadFile().isSelected()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Saves the new uploads first, skipping empty ones, and then every kept item, returning the
     * saved entities in that order; null or empty lists give an empty result.
     */
    private List<DocumentoAnexadoTramitacao> gravarDocumentos(List<? extends IFileUpload> anexos,
            List<ComunicacaoParecerForm.Item> antigos, ServicoOnline servicoOnline, SoLog solog)
            throws IOException {

        List<DocumentoAnexadoTramitacao> documentosResult = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(anexos)) {
            for (IFileUpload fileUpload : anexos) {

                if (!fileUpload.isFormFileEmpty()) {
                    documentosResult.add(saveUploadFileFormBean(fileUpload, servicoOnline, solog));
                }
            }
        }

        if (CollectionUtils.isNotEmpty(antigos)) {

            for (ComunicacaoParecerForm.Item antigo : antigos) {
                documentosResult.add(saveUploadFileFormBean(antigo.getUploadFile(), servicoOnline,
                        solog));
            }
        }
        return documentosResult;
    }

    /**
     * Factory-like method that creates new entities for tramitacao scope.
     * 
     * @param file
     * @throws IOException
     */
    private DocumentoAnexadoTramitacao saveUploadFileFormBean(IFileUpload file,
            ServicoOnline servicoOnline, SoLog solog) throws IOException {

        DocumentoAnexadoTramitacao doc = (DocumentoAnexadoTramitacao) ConteudoEntityFactory
                .createConteudo(DocumentoAnexadoTramitacao.class);

        // não associar tipodocumento..
        doc.setServicoOnline(servicoOnline);
        // solog must not be null, since its etapa is read on the next line.
        doc.setSolog(solog);
        doc.setEtapa(solog.getEtapa());

        // The file manager for DocumentoAnexadoTramitacao stores the entity together with the
        // upload's content and returns the saved entity that goes into the communication.
        DocumentoAnexadoTramitacao savedDoc = (DocumentoAnexadoTramitacao) FileManagerFactory.get(DocumentoAnexadoTramitacao.class)
                .save(doc, file);
        return savedDoc;

    }

    /**
     * Method used to translate beans into more file-friendly types.
     * 
     * @param documentos
     * @return
     */
    private List<ComunicacaoParecerForm.Item> toItem(List<? extends IFileUpload> documentos) {
        List<ComunicacaoParecerForm.Item> documentosResult = new ArrayList<>();
        for (IFileUpload fileUpload : documentos) {
            if (!fileUpload.isFormFileEmpty()) {
                String filename = fileUpload.getFileName();
                // Each non-empty upload must also be an ISelectableFileUploadFormBean, or this
                // cast throws ClassCastException.
                ComunicacaoParecerForm.Item newItem = new ComunicacaoParecerForm.Item(
                        (ISelectableFileUploadFormBean) fileUpload,
                        FilenameUtils.getExtension(filename));
                documentosResult.add(newItem);
            }
        }
        return documentosResult;
    }

    /**
     * Reads nid from the request; a missing or empty value throws, and a non-numeric one becomes 0
     * through NumberUtils.toInt before the lookup.
     */
    private SoLog getSoLogFromRequest(HttpServletRequest request) {
        String nid = request.getParameter("nid");
        if (StringUtils.isEmpty(nid)) {
            throw new NullableFieldFromRequestException("nid");
        }
        return RepositoryFactory.getSoLogRepository().loadByNid(NumberUtils.toInt(nid));
    }
}
