/*
 * Builds numbers for documents made from a template: the numbering helper bean, fetched from the
 * Spring context on each call, is keyed by this generator's sequence id plus the template id,
 * where the base class uses the year.
 */
package com.ixberex.ipdms.domain.business.documento.impl;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.INumeracaoHelper;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Numerador para documentos criados atraves de templates.<br/>O numero
 * tem o formato numero/T/id do template.
 */
public class DocumentoTemplateNumeroGenerator extends GenericNumeroDocumentoGenerator {

	public DocumentoTemplateNumeroGenerator(final String numeracaoId) {
		super(numeracaoId);
	}

	@Override
	public String getNext() {
		// The no-argument form cannot supply the template id that the number needs, so it is
		// refused.
		throw new UnsupportedOperationException("Not suported! Use getNext(String) instead");
	}

	@Override
	public String getNext(final String next) {
		if(!NumberUtils.isNumber(next)) {
			throw new IllegalArgumentException(
					"Este gerador necessita de receber um argumento do tipo numero - id do template. Recebeu: " + next);
		}
		final INumeracaoHelper numeracaoHelper = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class);
		// Example: if the helper returns 7 for template id 12, the result is "7/T/12".
		final int numeracao = numeracaoHelper.getNextNumero(numeracaoId, Integer.parseInt(next));
		return numeracao + "/T/" + next;
	}

}
