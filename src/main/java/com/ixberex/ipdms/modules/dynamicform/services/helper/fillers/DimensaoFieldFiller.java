/*
 * Swaps the dimensao on a DimensaoField for the result of the repository's loadLatest for that
 * dimensao's numeroConteudo, then returns the same field object.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper.fillers;

import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.modules.dynamicform.domain.DimensaoField;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicDomainFiller;

public class DimensaoFieldFiller implements DynamicDomainFiller<DimensaoField> {
	
	private final IDimensaoRepository repository; 
	

	public DimensaoFieldFiller(IDimensaoRepository repository) {
		super();
		this.repository = repository;
	}

	@Override
	public DimensaoField fill(DimensaoField t) {
		// The field must already hold a dimensao, and its numeroConteudo is passed to loadLatest
		// as-is, even when null.
		Integer numeroConteudo= t.getDimensao().getNumeroConteudo();
		t.setDimensao(repository.loadLatest(numeroConteudo));
		return t;
	}

	

}
