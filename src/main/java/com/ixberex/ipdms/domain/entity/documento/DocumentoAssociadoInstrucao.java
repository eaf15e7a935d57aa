/*
 * Document of the TIPO_INSTRUCAO_ASSOCIADO kind, optionally typed by a TipoDocumentoAnexado, which
 * may exist without a stored file.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;

import org.apache.commons.lang.StringUtils;

public class DocumentoAssociadoInstrucao extends Documento {

	private static final long serialVersionUID = -6511083970927208161L;
	private TipoDocumentoAnexado tipoDocumentoAnexado;
	
	public TipoDocumentoAnexado getTipoDocumentoAnexado() {
		return tipoDocumentoAnexado;
	}
	
	public void setTipoDocumentoAnexado(TipoDocumentoAnexado tipoDocumentoAnexado) {
		this.tipoDocumentoAnexado = tipoDocumentoAnexado;
	}

	@Override
	public TipoDocumento getTipoDocumento() {
		return TipoDocumento.TIPO_INSTRUCAO_ASSOCIADO;
	}
	
	@Override	
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoAssociadoInstrucao) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

	@Override	
	public int hashCode() {
		return super.hashCode();
	}
	
	/**
	 * Same layout as DocumentoAnexadoInstrucao: the shared fields, then ';' and the type id when a
	 * type is set.
	 */
	@Override
	public String getHashString() {
		final StringBuilder sb = getHashStringBuilder();
				
		if (getTipoDocumentoAnexado() != null) {
			sb.append(";").append(tipoDocumentoAnexado.getId());
		}
		
		return sb.toString();
	}

	@Override
	public String toString() {
		return getToStringBuilder().
				append("tipoDocumentoAnexado", getTipoDocumentoAnexado()).
				toString();
	}

	@Override
	public boolean hasPhysicalFile() {
		return StringUtils.isNotEmpty(getFilename());
	}
	
}
