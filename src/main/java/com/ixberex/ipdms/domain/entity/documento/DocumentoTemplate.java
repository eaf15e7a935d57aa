/*
 * Template-based document of the TIPO_TEMPLATE kind that adds optional Etapa and SoLog links to
 * the template held by DocumentoTemplateBase.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.SoLog;

public class DocumentoTemplate extends DocumentoTemplateBase {

	private static final long serialVersionUID = -2428562407709868309L;
	private Etapa etapa;
	private SoLog solog;
	
	public Etapa getEtapa() {
		return etapa;
	}
	
	public void setEtapa(Etapa etapa) {
		this.etapa = etapa;
	}

	@Override
	public TipoDocumento getTipoDocumento() {
		return TipoDocumento.TIPO_TEMPLATE;
	}

	public SoLog getSolog() {
		return solog;
	}

	public void setSolog(SoLog solog) {
		this.solog = solog;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoTemplate) {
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
	 * Starts from the shared Documento fields, not super.getHashString. The string therefore
	 * carries the labelled etapa and solog ids but no template id, and it works without a template
	 * being set.
	 */
	@Override
	public String getHashString() {
		final StringBuilder sb = getHashStringBuilder();
		
		if (etapa != null) {
			sb.append(";etapa").append(etapa.getId());
		}
		
		if (solog != null) {
			sb.append(";solog").append(solog.getId());
		}

		return sb.toString();
	}
	
	/**
	 * Built from Documento's getToStringBuilder, so it lists etapa and solog but not the template.
	 */
	@Override
	public String toString() {
		return getToStringBuilder().
				append("etapa", etapa).
				append("solog", solog).
				toString();
	}
	
}
