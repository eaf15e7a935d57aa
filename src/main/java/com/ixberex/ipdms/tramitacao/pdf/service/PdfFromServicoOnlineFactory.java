package com.ixberex.ipdms.tramitacao.pdf.service;

import com.ixberex.ipdms.domain.entity.ServicoOnline;

import java.util.Map;

/**
 * Factory to return the correspondent instance of the PDF Generator. It can return a Specific
 * instance by the VarianteID or a generic instance configured for the app.
 */
public class PdfFromServicoOnlineFactory {

	private final GeneratePdfFromObj<ServicoOnline> common;
	private Map<String, GeneratePdfFromObj<ServicoOnline>> specific;
	
	/**
	 * Private, so it is only reached by reflection, e.g. by a container that builds the bean.
	 */
	private PdfFromServicoOnlineFactory(GeneratePdfFromObj<ServicoOnline> common) {
		if (common == null)
			throw new NullPointerException("The common PDF Generator cannot be null");
		this.common = common;
	}
	
	/**
	 * Gets the PDF Generator for the ServicoOnline
	 */
	public GeneratePdfFromObj<ServicoOnline> get(ServicoOnline so){
		// Looks up by the variant's external id; with no map or no entry, the common generator is
		// used.
		if (specific != null && specific.containsKey(so.getVariante().getIdExterno()))
			return specific.get(so.getVariante().getIdExterno());
		return common;
	}

	public void setSpecific(Map<String, GeneratePdfFromObj<ServicoOnline>> specific) {
		this.specific = specific;
	}
	
}
