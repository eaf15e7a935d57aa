/*
 * Document of the TIPO_TRAMITACAO kind, optionally linked to an Etapa, a SoLog and a
 * TipoDocumentoAnexado. Its hash string extends the shared Documento fields with whichever of
 * these links are present, and toString lists all three.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.SoLog;

public class DocumentoAnexadoTramitacao extends Documento {

	private static final long serialVersionUID = 1839849900983795089L;
	private Etapa etapa;
	private SoLog solog;
	private TipoDocumentoAnexado tipoDocumentoAnexado;

	public Etapa getEtapa() {
		return etapa;
	}

	public void setEtapa(Etapa etapa) {
		this.etapa = etapa;
	}

	public TipoDocumentoAnexado getTipoDocumentoAnexado() {
		return tipoDocumentoAnexado;
	}

	public void setTipoDocumentoAnexado(TipoDocumentoAnexado tipoDocumentoAnexado) {
		this.tipoDocumentoAnexado = tipoDocumentoAnexado;
	}

	public SoLog getSolog() {
		return solog;
	}

	public void setSolog(SoLog solog) {
		this.solog = solog;
	}

	@Override
	public TipoDocumento getTipoDocumento() {
		return TipoDocumento.TIPO_TRAMITACAO;
	}

	/**
	 * The optional parts follow in a fixed order: attachment type, then the etapa id, then the
	 * solog id. The "etapa" and "solog" labels keep the two ids apart, so etapa 5 alone gives
	 * ";etapa5" while solog 5 alone gives ";solog5".
	 */
	@Override
	public String getHashString() {
		final StringBuilder sb = getHashStringBuilder();
		
		if (tipoDocumentoAnexado != null) {
			sb.append(";").append(tipoDocumentoAnexado);
		}
		
		if (etapa != null) {
			sb.append(";etapa").append(etapa.getId());
		}
		
		if (solog != null) {
			sb.append(";solog").append(solog.getId());
		}

		return sb.toString();
	}

	@Override	
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoAnexadoTramitacao) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

	@Override	
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public String toString() {
		return getToStringBuilder().
				append("etapa", etapa).
				append("tipoDocumentoAnexado", tipoDocumentoAnexado).
				append("solog", solog).
				toString();
	}

}
