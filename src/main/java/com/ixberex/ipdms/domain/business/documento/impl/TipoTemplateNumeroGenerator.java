/*
 * Numbers documents made from a template type, using the type's sequence id as the counter key and
 * the current year as the second key, and placing the type's sequence description between counter
 * and year when one is set. Example: counter 4 with description ABC gives "4/ABC/" followed by the
 * year.
 */
package com.ixberex.ipdms.domain.business.documento.impl;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.utils.INumeracaoHelper;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * Numerador para documentos criados atraves de tipos de template.<br/>O numero
 * tem o formato numero/[descricao da sequencia/]ano atual.
 */
public class TipoTemplateNumeroGenerator extends GenericNumeroDocumentoGenerator {

	private final TipoTemplate tipo;

	public TipoTemplateNumeroGenerator(final TipoTemplate tipo) {
		// The sequence id is captured once here, while the description is read again on every
		// call.
		super(tipo.getIdSequencia());
		this.tipo = tipo;
	}

	@Override
	public String getNext() {
		final Calendar now = Calendar.getInstance();
		final int year = now.get(Calendar.YEAR);
		
		final StringBuilder numero = new StringBuilder();
		final INumeracaoHelper numeracaoHelper = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class);
		numero.append(numeracaoHelper.getNextNumero(numeracaoId, year));
		numero.append("/");
		// isNotEmpty skips both null and empty descriptions, falling back to the plain
		// counter/year form.
		if(StringUtils.isNotEmpty(tipo.getDescricaoSequencia())) {
			numero.append(tipo.getDescricaoSequencia()).append("/");
		}
		numero.append(year);
		return numero.toString();
	}

	@Override
	public String getNext(final String next) {
		// Only the no-argument form is supported.
		throw new UnsupportedOperationException("Method not implemented");
	}

}
