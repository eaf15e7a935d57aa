package com.ixberex.ipdms.comum.wrapper.documento;

import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.io.file.FileManagerFactory;

import java.io.File;
import java.io.IOException;

public class DocumentoWrapper {

	private boolean exists;
	private Documento documento;
	private boolean hashOk;
	private Etapa etapa;

	/**
	 * @param documento  {@link Documento}
	 * @return A new wrapper for the given documento
	 */
	public static DocumentoWrapper valueOf(Documento documento){
		return new DocumentoWrapper(documento);
	}

	/**
	 * Private constructor.
	 * @param documento
	 */
	private DocumentoWrapper(Documento documento){
		this.documento = documento;
		// All state is computed once here, so the wrapper does not reflect later changes to the
		// file or its hash.
		initializeWrapper(documento);
	}

	/**
	 * Initializes the wrapper.
	 * @param documento An instance of {@link Documento}
	 */
	private void initializeWrapper(Documento documento){
		try {
			// The document counts as existing only when the file manager returns a non-null File.
			File file = FileManagerFactory.get(documento).getFile(documento);
			this.exists = file == null ? false : true;
			this.hashOk = HashBuilderHelper.checkHash(documento);
			// Only tramitacao and template documents carry an etapa; for other types getEtapa()
			// stays null.
			if(documento.getTipoDocumento()==TipoDocumento.TIPO_TRAMITACAO){
				this.etapa = ((DocumentoAnexadoTramitacao)documento).getEtapa();
			}
			else if(documento.getTipoDocumento() == TipoDocumento.TIPO_TEMPLATE){
				this.etapa = ((DocumentoTemplate)documento).getEtapa();
			}
		} catch (IOException e) {
			// The IOException is rethrown unchecked so that valueOf and the list add methods need
			// no throws clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return If the file of the documento exists
	 */
	public boolean isExists() {
		return exists;
	}
	/**
	 * @return The documento
	 */
	public Documento getDocumento() {
		return documento;
	}

	/**
	 * @return The etapa
	 */
	public Etapa getEtapa() {
		return etapa;
	}

	/**
	 * @return If the hash code is valid
	 */
	public boolean isHashOk() {
		return hashOk;
	}
}
