/*
 * Swaps the nivel on a NivelDimensionalField for the result of the repository's loadLatest for
 * that nivel's numeroConteudo, then returns the same field object.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper.fillers;

import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicDomainFiller;

public class NivelDimensionalFieldFiller implements DynamicDomainFiller<NivelDimensionalField> {
	
	private final INivelDimensionalRepository repository; 
	

	public NivelDimensionalFieldFiller(INivelDimensionalRepository repository) {
		super();
		this.repository = repository;
	}

	@Override
	public NivelDimensionalField fill(NivelDimensionalField t) {
		// The field must already hold a nivel; a null numeroConteudo is passed straight to
		// loadLatest without any check here.
		Integer numeroConteudo= t.getNivel().getNumeroConteudo();
		t.setNivel(repository.loadLatest(numeroConteudo));
		return t;
	}

	

}
