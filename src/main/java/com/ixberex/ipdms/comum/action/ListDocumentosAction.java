/*
 * Builds the document view of a process and of a single document's history. prepare collects the
 * process's own current, deleted and inactive documents, the parent process's current and deleted
 * documents that are visible in this subprocess, and the current and deleted documents of each
 * child process in a wrapper of its own. It exposes the wrapper and the process as request
 * attributes. historico lists every version of one document, each turned into a DocumentoWrapper
 * for display. Both read the numero request parameter, which names the process in prepare and the
 * document in historico.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.comum.wrapper.documento.DocumentoWrapper;
import com.ixberex.ipdms.comum.wrapper.documento.DocumentosProcessoWrapper;
import com.ixberex.ipdms.comum.wrapper.documento.ProcessoWrapper;
import com.ixberex.ipdms.domain.DocumentoHelper;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action para listar todos os documentos associados a um processo.
 * 
 */
public class ListDocumentosAction extends TarefasBaseAction {

	/**
	 * Request attribute name under which prepare exposes the wrapper.
	 */
	private static final String WRAPPER_KEY = "list_documents_wrapper";

	/**
	 * Request attribute name under which historico exposes the version list.
	 */
	private static final String VERSIONS_KEY = "list_documents_versions";

	protected ActionForward prepare(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(
				request, "numero");

		DocumentosProcessoWrapper wrapper = new DocumentosProcessoWrapper(
				servicoOnline);

		// Parent documents are added before this process's own, and only those DocumentoHelper
		// reports as visible in this subprocess are kept.
		if (servicoOnline.getProcessoPai() != null) {
			ServicoOnline pai = servicoOnline.getProcessoPai();
			List<Documento> documentos = getDocumentoProcesso(pai);
			List<Documento> documentosApagados = getDocumentosApagados(pai);

			wrapper.getProcesso().addDocumentos(
					filterDocumentosProcessoPai(documentos, servicoOnline));
			wrapper.getProcesso()
					.addDocumentosApagados(
							filterDocumentosProcessoPai(documentosApagados,
									servicoOnline));
		}

		wrapper.getProcesso().addDocumentos(getDocumentoProcesso(servicoOnline));
		wrapper.getProcesso().addDocumentosApagados(getDocumentosApagados(servicoOnline));
		// Inactive documents are collected only for this process; the parent and children
		// contribute none.
		wrapper.getProcesso().addDocumentosInactivos(getDocumentoInactivos(servicoOnline));
		
		// Each child gets its own wrapper with its current and deleted documents, unfiltered,
		// added as a subprocess of the main wrapper.
		if (CollectionUtils.isNotEmpty(servicoOnline.getFilhos())) {

			// ... entao precisamos de criar um wrapper por cada servico
			// online filho
			for (ServicoOnline servicoFilho : servicoOnline.getFilhos()) {
				ProcessoWrapper processoFilhoWrapper = new ProcessoWrapper(
						servicoFilho);
				processoFilhoWrapper
						.addDocumentos(getDocumentoProcesso(servicoFilho));
				processoFilhoWrapper
						.addDocumentosApagados(getDocumentosApagados(servicoFilho));
				wrapper.addSubProcesso(processoFilhoWrapper);
			}
		}

		request.setAttribute("servico", servicoOnline);
		request.setAttribute(WRAPPER_KEY, wrapper);
		return mapping.findForward("ok");
	}

	public ActionForward historico(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// NumberUtils.toInt returns 0 for a missing or non-numeric value, so an absent numero or
		// "abc" both end in NullableFieldFromRequestException.
		int numeroDocumento = NumberUtils.toInt(request
				.getParameter("numero"));

		if (numeroDocumento == 0) {
			throw new NullableFieldFromRequestException(
					"numero");
		}

		List<Documento> documentos = getHistoricoDocumento(numeroDocumento);

		// transform replaces each element in place, so the list stored under VERSIONS_KEY holds
		// whatever DocumentoWrapper.valueOf returns for each version, despite its declared element
		// type.
		CollectionUtils.transform(documentos, new Transformer() {
			public Object transform(Object input) {
				return DocumentoWrapper.valueOf((Documento) input);
			}
		});

		request.setAttribute(VERSIONS_KEY, documentos);
		return mapping.findForward("historico");
	}

	private List<Documento> getHistoricoDocumento(int numeroDocumento) {
		return RepositoryFactory.getDocumentoRepository().getAllVersions(
				numeroDocumento);
	}

	private List<Documento> getDocumentoProcesso(ServicoOnline servicoOnline) {
		return RepositoryFactory.getDocumentoRepository().getByServicoOnline(
				servicoOnline);
	}
	
	private List<Documento> getDocumentosApagados(ServicoOnline servicoOnline) {
		return RepositoryFactory.getDocumentoRepository().getDeletedByServicoOnline(
				servicoOnline);
	}
	
	private List<Documento> getDocumentoInactivos(ServicoOnline servicoOnline) {
		return RepositoryFactory.getDocumentoRepository().getDocsInactivosByServicoOnline(
				servicoOnline);
	}

	/**
	 * Delegates to DocumentoHelper, with subProcess deciding which parent documents pass.
	 */
	@SuppressWarnings("unchecked")
	private List<? extends Documento> filterDocumentosProcessoPai(
			List<? extends Documento> documentos, ServicoOnline subProcess) {
		return DocumentoHelper.filterDocumentsVisibleInSubProcess(documentos,
				subProcess);
	}
}
