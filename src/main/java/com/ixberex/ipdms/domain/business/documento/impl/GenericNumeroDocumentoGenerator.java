/*
 * Produces numbers of the form counter/year by passing the sequence id and the current calendar
 * year to the numbering helper bean looked up in the Spring context; subclasses reuse the
 * protected sequence id with their own key or format.
 */
package com.ixberex.ipdms.domain.business.documento.impl;

import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.INumeracaoHelper;

import java.util.Calendar;

public class GenericNumeroDocumentoGenerator implements NumeroDocumentoGenerator {

	protected final String numeracaoId;

	public GenericNumeroDocumentoGenerator(final String numeracaoId) {
		this.numeracaoId = numeracaoId;
	}

	@Override
	public String getNext() {
		final Calendar now = Calendar.getInstance();
		final int year = now.get(Calendar.YEAR);
		final INumeracaoHelper numeracaoHelper = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class);
		final int numeracao = numeracaoHelper.getNextNumero(numeracaoId, year);
		return numeracao + "/" + year;
	}

	@Override
	public String getNext(final String next) {
		// The argument is ignored and the result is identical to getNext().
		return getNext();
	}

}
