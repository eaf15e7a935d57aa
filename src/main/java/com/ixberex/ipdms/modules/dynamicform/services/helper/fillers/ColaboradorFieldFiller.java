/*
 * Swaps the organica on a ColaboradorField for whatever the repository loads under that organica's
 * id, then hands back the same field object.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper.fillers;

import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicDomainFiller;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;

public class ColaboradorFieldFiller implements DynamicDomainFiller<ColaboradorField> {
	
	private final IOrganicaRepository repository; 

	public ColaboradorFieldFiller(IOrganicaRepository repository) {
		super();		
		this.repository = repository;
	}

	@Override
	public ColaboradorField fill(ColaboradorField t) {
		// Only the id of the incoming organica is used, so the field must already carry a non-null
		// organica.
		long organicaid=t.getOrganica().getId();
		t.setOrganica(repository.load(organicaid));
		return t;
	}

	

}
