/*
 * Struts dispatch action that lets a collaborator view and answer a parecer communication. detail
 * loads the communication named by the "id" request parameter, checks that the logged collaborator
 * is its author or recipient, copies its data into the form through fillForm, and exposes the
 * whole days elapsed since creation. save lets only the recipient answer: it records the reply,
 * makes sure a SoLog entry exists, stores any non-empty uploads as attachments of that entry
 * through gravarDocumentos and saveUploadFileFormBean, and then updates the entry.
 */
package com.ixberex.ipdms.comum.action.parecer;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.ComunicacaoParecerForm;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.util.SoLogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ResponderParecerAction extends DispatchAction {
	/**
	 * Day-month-year with 24-hour time, used by fillForm to render the creation date.
	 */
	private static final String DATE_FORMAT="dd-MM-yyyy HH:mm";

	public ActionForward detail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// A missing parameter gives null, and a non-numeric one throws NumberFormatException
		// before any lookup.
		Long id = NumberUtils.createLong(request.getParameter("id"));
		ComunicacaoParecer parecer = RepositoryFactory.getComunicacaoParecerRepository().get(id);
		ColaboradorInfo logged = IpdmsSessionContext.getLoggedColaboradorInfo();
		// Anyone other than the author or the recipient gets a SecurityException before the form
		// is touched.
		if (!logged.equals(parecer.getAutor()) && !logged.equals(parecer.getDestinatario())) {
			throw new SecurityException("Comunicacao nao pertence ao colaborador");
		}
		ComunicacaoParecerForm parecerForm = (ComunicacaoParecerForm) form;
		// The form is cleared first so that values from an earlier request on a reused form bean
		// do not survive into this view.
		parecerForm.resetAll();
		fillForm(parecerForm, parecer);
		long dateDif = Calendar.getInstance().getTimeInMillis() - parecer.getDataCriacao().getTimeInMillis();
		// Integer division truncates to whole days, so 36 hours (129,600,000 ms divided by
		// 86,400,000) gives 1.
		long timeElapsed = (dateDif) / (1000 * 60 * 60 * 24);
		request.setAttribute("timeElapsed", timeElapsed);
		return mapping.findForward("detail");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ComunicacaoParecerForm parecerForm = (ComunicacaoParecerForm) form;
		ComunicacaoParecer parecer = RepositoryFactory.getComunicacaoParecerRepository().get(parecerForm.getId());
		// Only the recipient may answer, so the author is rejected here even though detail lets
		// them view the communication.
		if (!IpdmsSessionContext.getLoggedColaboradorInfo().equals(parecer.getDestinatario())) {
			throw new SecurityException("Comunicacao nao pertence ao colaborador");
		}
		parecer.setResposta(Boolean.TRUE);
		parecer.setDataResposta(Calendar.getInstance());
		parecer.setRespostaParecer(parecerForm.getRespostaParecer());
		// When the stored id is -2, a new entry is created and its id replaces it, so the load
		// below always works with a created entry.
		if (parecer.getSologId().intValue() == -2) {
			int id = SoLogUtil.getInstance().addEntryParecer(parecer);
			parecer.setSologId(id);
		}
		List<DocumentoAnexadoTramitacao> docsFinais;
		SoLog solog = RepositoryFactory.getSoLogRepository().load(parecer.getSologId());
		// Existing reply attachments are replaced only when the form carries uploads, and are left
		// unchanged otherwise.
		if (CollectionUtils.isNotEmpty(parecerForm.getDocumentos())) {
			docsFinais = gravarDocumentos(parecerForm.getDocumentos(), parecer.getServicoOnline(), solog);
			parecer.setDocsRespostaParecer(new HashSet<Documento>(docsFinais));
		}
		// The entry is updated whether or not any files were attached.
		SoLogUtil.getInstance().updateSologParecerEntry(solog.getId());
		return mapping.findForward("save");
	}

	private void fillForm(ComunicacaoParecerForm parecerForm, ComunicacaoParecer parecer) {
		parecerForm.setId(parecer.getId());
		parecerForm.setTipo(parecer.getTipo());
		parecerForm.setResposta(parecer.getResposta());
		parecerForm.setAutorOrigem(parecer.getAutor().getOrganicaPrincipal().getSigla());
		parecerForm.setProcessId(parecer.getServicoOnline().getIdProcessoEntidade());
		parecerForm.setAutor(parecer.getAutor().getLogin());
		parecerForm.setAutorNome(parecer.getAutor().getTitulo());
		parecerForm.setNomeDestinatarios(parecer.getDestinatario().getTitulo());
		// The process type shown is the title of the latest version of the service's variant.
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(parecer.getServicoOnline().getVariante());
		parecerForm.setTipoProcesso(variante.getTitulo());
		parecerForm.setEtapaActual(parecer.getDescricaoEtapa());
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and one
		// action instance serves concurrent requests.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		parecerForm.setDataCriacao(dateFormat.format(parecer.getDataCriacao().getTime()));
		parecerForm.setAssunto(parecer.getAssunto());
		parecerForm.setMensagem(parecer.getMensagem());
		parecerForm.setSavedDocuments(new ArrayList<Documento>(parecer.getDocumentos()));
	}

	/**
	 * Grava a lista de ficheiros
	 * 
	 * @param anexos ficheiros anexados
	 * @param servicoOnline servico online dos documentos
	 * @param solog entrada de log associada
	 * 
	 * @return list de documentos guardados
	 */
	private List<DocumentoAnexadoTramitacao> gravarDocumentos(final List<? extends IFileUpload> anexos, ServicoOnline servicoOnline, SoLog solog) {
		// Returns an empty list when there are no uploads or when every upload is empty.
		List<DocumentoAnexadoTramitacao> documentos = new ArrayList<DocumentoAnexadoTramitacao>();

		if (CollectionUtils.isNotEmpty(anexos)) {
			for (IFileUpload fileUpload : anexos) {
				// Se o form esta vazio passa ao proximo.
				if (!fileUpload.isFormFileEmpty()) {
					documentos.add(saveUploadFileFormBean(fileUpload, servicoOnline, solog));
				}
			}
		}
		return documentos;
	}

	/**
	 * Grava conteudo documental a partir do Anexo (UploadFormBean)
	 * 
	 * @param file
	 *            file anexado
	 * @param servicoOnline servico online do documento
	 * @param solog entrada de log associada
	 * @return Entidad DB de documentacao
	 */
	private DocumentoAnexadoTramitacao saveUploadFileFormBean(final IFileUpload file, ServicoOnline servicoOnline, SoLog solog) {
		DocumentoAnexadoTramitacao doc = (DocumentoAnexadoTramitacao) ConteudoEntityFactory.createConteudo(DocumentoAnexadoTramitacao.class);
		doc.setServicoOnline(servicoOnline);
		doc.setSolog(solog);
		// The document takes the stage of the log entry, so it is filed under the same step as the
		// reply.
		doc.setEtapa(solog.getEtapa());
		DocumentoAnexadoTramitacao documento = null;
		try {
			// The file manager stores the content and returns the persisted entity, and that
			// entity, not doc, is what gets returned.
			documento = (DocumentoAnexadoTramitacao) FileManagerFactory.get(DocumentoAnexadoTramitacao.class).save(doc, file);
		} catch (IOException e) {
			// An IOException is rethrown unchecked, which aborts the request; files saved earlier
			// in the loop stay stored.
			throw new RuntimeException(e);
		}

		return documento;
	}
}
