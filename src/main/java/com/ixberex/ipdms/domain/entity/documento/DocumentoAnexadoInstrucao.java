/*
 * Document of the TIPO_INSTRUCAO kind, optionally typed by a TipoDocumentoAnexado whose id goes
 * into the hash string and whose value goes into toString.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;

public class DocumentoAnexadoInstrucao extends Documento {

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
		return TipoDocumento.TIPO_INSTRUCAO;
	}
	
	@Override	
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoAnexadoInstrucao) {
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
	 * Adds the type id after the shared fields, giving for example "...;;7", since the shared part
	 * already ends in ';'. Without a type the string is just the shared part.
	 */
	@Override
	public String getHashString() {
		final StringBuilder sb = getHashStringBuilder();
				
		if (tipoDocumentoAnexado != null) {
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
	
}
