package com.ixberex.ipdms.domain.business;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.business.numerounico.NumeroUnicoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.INumeroUnicoHelper;
import com.ixberex.ipdms.domain.enums.EstadoServico;
import com.ixberex.ipdms.instrucao.formbean.FileItemUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FileUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;

public class DocumentLoader {
	private static IDocumentoRepository docRepository = RepositoryFactory.getDocumentoRepository();
	private ServicoOnline servicoOnline;

	public DocumentLoader(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

	/**
	 * Metodo que popula o formBean com os documentos do servico online
	 * 
	 * @param flowBean
	 * @throws IOException
	 */
	public void loadDocumentsIntoFormBean(FlowBeanWithFiles flowBean) throws IOException {
		List<DocumentoAnexadoInstrucao> docsInstrucao = docRepository.getDocInstrucaoByServicoOnline(servicoOnline);
		loadDocumentosInstrucao(docsInstrucao, flowBean);

		List<DocumentoAssociadoInstrucao> docsAssoc = docRepository.getDocsAssociadosByServicoOnline(servicoOnline);
		loadDocumentosAssociadosInstrucao(docsAssoc, flowBean);

		// Unique number properties are loaded unless the service is suspended; a null or empty
		// state (no state, as ServicoOnlineDriver stores it) counts as not suspended.
		if (!EstadoServico.SUSPENSO.equals(servicoOnline.getEstadoServico())) {
			if (servicoOnline.hasNumeroUnicoEntrada() || servicoOnline.hasNumeroUnicoSaida()) {
				loadNumeroUnicoProperties(ListUtils.union(docsInstrucao, docsAssoc), flowBean);
			}
		}

	}

	private void loadNumeroUnicoProperties(List<Documento> docs, FlowBeanWithFiles flowBean) {
		if (CollectionUtils.isNotEmpty(docs)) {
			// The unique number is taken from the first document of the union, instruction
			// documents first, on the basis that all documents share it.
			String numero = NumeroUnicoHelper.getNumeroUnico(docs.get(0).getNumeroUnico());
			flowBean.setNumeroUnico(numero);
			// Obter o maior número do campo Sequencia de todos os documentos
			flowBean.setMaxSequenciaNumeroUnico(NumeroUnicoHelper.getMaxNumberOfSequencia(docs));
		}
	}

	/**
	 * Metodo que popula o formBean com os documentos activos e removidos ligados ao servico online
	 * 
	 * @param docsInstrucao
	 * @param flowBean
	 * @throws IOException
	 */
	public void loadDocumentosInstrucao(List<DocumentoAnexadoInstrucao> docsInstrucao, FlowBeanWithFiles flowBean)
			throws IOException {

		// The lists are replaced, not appended to, so repeated loads do not duplicate documents.
		flowBean.setAddedDocuments(new ArrayList<FileUploadFormBean>());
		flowBean.setRemovedDocuments(new ArrayList<FileUploadFormBean>());

		for (DocumentoAnexadoInstrucao documento : docsInstrucao) {
			FileUploadFormBean fileUpload = new FileUploadFormBean(
					(ISelectableFileUploadFormBean) FileManagerFactory.get(DocumentoAnexadoInstrucao.class)
							.getFormFile(documento));
			fileUpload.setMainFile(documento.isMainFile(SpringAppContext
					.getUniqueBeanByType(INumeroUnicoHelper.class)));
			// Inactive documents go to the removed list so the form can still show them.
			if (documento.isActive()) {
				flowBean.getAddedDocuments().add(fileUpload);
			} else {
				flowBean.getRemovedDocuments().add(fileUpload);
			}
		}
	}

	/**
	 * Metodo que popula o formBean com os documentos associados ligados ao servico online
	 * 
	 * @param documents
	 *            lista de documentos existentes do servico online
	 * @param formBean
	 *            bean a popular com os documentos
	 * @throws IOException
	 */
	public void loadDocumentosAssociadosInstrucao(List<DocumentoAssociadoInstrucao> documents,
			FlowBeanWithFiles formBean) throws IOException {

		// Each associated document is matched to every form item with the same document type id; a
		// later document of the same type overwrites the file set by an earlier one.
		for (DocumentoAssociadoInstrucao doc : documents) {
			for (FileItemUploadFormBean itemUpload : formBean.getItensWithFile()) {
				long idDoc = doc.getTipoDocumentoAnexado().getId();
				long idDocForm = itemUpload.getItem().getId();
				if (idDoc == idDocForm) {
					IFileUpload fileUpload = FileManagerFactory.get(DocumentoAssociadoInstrucao.class).getFormFile(doc);
					itemUpload.setMainFile(doc.isMainFile(SpringAppContext
							.getUniqueBeanByType(INumeroUnicoHelper.class)));
					itemUpload.setDocumentoFisico(doc.isDocumentoFisico());
					itemUpload.setFile((IReplaceableFileUploadFormBean) fileUpload);

				}
			}
		}
	}
}
