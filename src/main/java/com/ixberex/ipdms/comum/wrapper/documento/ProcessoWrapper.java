package com.ixberex.ipdms.comum.wrapper.documento;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ProcessoWrapper {
	private ServicoOnline servicoOnline;
	private List<DocumentoWrapper> documentos;
	private List<DocumentoWrapper> documentosApagados;
	private List<DocumentoWrapper> documentosInactivos;

	/**
	 * Constructor.
	 * @param servicoOnline An instance of {@link ServicoOnline}
	 */
	public ProcessoWrapper(ServicoOnline servicoOnline){
		this.servicoOnline = servicoOnline;
		this.documentos = new ArrayList<>();
		this.documentosApagados = new ArrayList<>();
		this.documentosInactivos = new ArrayList<>();
	}


	/**
	 * @return the servicoOnline
	 */
	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}

	/**
	 * @return the documentos
	 */
	public List<DocumentoWrapper> getDocumentos() {
		return documentos;
	}

	/**
	 * @return the documentosApagados
	 */
	public List<DocumentoWrapper> getDocumentosApagados() {
		return documentosApagados;
	}


	/**
	 * @return The inactive documents.
	 */
	public List<DocumentoWrapper>  getDocumentosInactivos() {
		return documentosInactivos;
	}


	/**
	 * Adds an individual document to the list
	 * @param documento
	 */
	public void addDocumento(Documento documento){
		this.documentos.add(DocumentoWrapper.valueOf(documento));
		// The whole list is re-sorted on every single add. Bulk loads should use addDocumentos,
		// which sorts once.
		Collections.sort(documentos, comparator);
	}


	/**
	 * Adds a list to the documents list
	 * @param documentos {@link List} of documents
	 */
	public void addDocumentos(List<? extends Documento> documentos){
		if(CollectionUtils.isNotEmpty(documentos)){
			for(Documento documento : documentos){
				this.documentos.add(DocumentoWrapper.valueOf(documento));
			}
		}
		// The sort runs even when nothing was added, keeping the list ordered at all times.
		Collections.sort(this.documentos, comparator);
	}

	/**
	 * Adds a list to the deleted documents list
	 * @param documentosApagados {@link List} of documents
	 */
	public void addDocumentosApagados(List<? extends Documento> documentosApagados){
		if(CollectionUtils.isNotEmpty(documentosApagados)){
			for(Documento documento : documentosApagados){
				this.documentosApagados.add(DocumentoWrapper.valueOf(documento));
			}
		}
		Collections.sort(this.documentosApagados, comparator);
	}

	/**
	 * Adds a document to the documents deleted from the process.
	 * @param documentoApagado {@link Documento}
	 */
	public void addDocumentoApagado(Documento documentoApagado){
		this.documentosApagados.add(DocumentoWrapper.valueOf(documentoApagado));
		Collections.sort(this.documentosApagados, comparator);
	}

	/**
	 * Adds inactive documents to the process.
	 * @param documentosInactivos An instance of {@link List} of documents
	 */
	public void addDocumentosInactivos(List<? extends Documento>  documentosInactivos){
		if(CollectionUtils.isNotEmpty(documentosInactivos)){
			for(Documento documento : documentosInactivos){
				this.documentosInactivos.add(DocumentoWrapper.valueOf(documento));
			}
		}
		Collections.sort(this.documentosInactivos, comparator);
	}

	/**
	 * Adds an inactive document
	 * @param documentoInactivo {@link Documento}
	 */
	public void addDocumentoInactivo(Documento documentoInactivo){
		this.documentosInactivos.add(DocumentoWrapper.valueOf(documentoInactivo));
		Collections.sort(this.documentosInactivos, comparator);
	}

	/**
	 * One shared comparator instance serves every list. It keeps no state, so sharing it is
	 * harmless.
	 */
	final static DocumentoComparator comparator = new DocumentoComparator();


	/**
	 * It is Serializable so that sorted collections using it can be serialized.
	 */
	protected static class DocumentoComparator implements Comparator<DocumentoWrapper>, Serializable {
		private static final long serialVersionUID = -2108408066641636206L;

		@Override
		public int compare(DocumentoWrapper o1, DocumentoWrapper o2) {
			// The arguments are compared in reverse, so the newest dataEmissao comes first; for
			// example, a document from March sorts before one from January. A null date or a null
			// documento throws.
			return o2.getDocumento().getDataEmissao().compareTo(o1.getDocumento().getDataEmissao());
		}
	}

}
