/*
 * Makes sure a NumeracaoSelector exists for a Variante's sigla and creates one if the repository
 * returns none. An existing selector is never modified here.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.core.NumeracaoSelector;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Calendar;

import org.apache.commons.lang.math.NumberUtils;

public class NumeracaoSelectorCRUDService implements INumeracaoSelectorCRUDService {

	@Override
	public void checkNumeracaoSelector(Variante variante) {

		INumeracaoSelectorRepository repository = RepositoryFactory.getNumeracaoSelectorRepository();
		NumeracaoSelector numeracaoSelector = repository.getNumeracaoByTipo(variante.getSigla());

		// The selector is created only when the lookup by sigla finds nothing, so repeated calls
		// save at most one.
		if (numeracaoSelector == null) {
			numeracaoSelector = new NumeracaoSelector();
			numeracaoSelector.setProximovalor(NumberUtils.INTEGER_ONE);
			// The selector is the current calendar year in the JVM's default time zone and locale,
			// and the next value starts at 1.
			numeracaoSelector.setSelectornumeracao(Calendar.getInstance().get(Calendar.YEAR));
			numeracaoSelector.setTipoNumeracao(variante.getSigla());
			repository.save(numeracaoSelector);
		}
	}
}
