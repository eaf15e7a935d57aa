/*
 * Makes sure a Numeracao counter exists for a Variante's sigla and creates one with default bounds
 * if none is found. An existing counter is left untouched, so repeated calls are harmless.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.core.Numeracao;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import org.apache.commons.lang.math.NumberUtils;

public class NumeracaoCRUDService implements INumeracaoCRUDService {

	@Override
	public void checkNumeracao(Variante variante) {
		INumeracaoRepository repository = RepositoryFactory.getNumeracaoRepository();
		Numeracao numeracao = repository.getNumeracaoByTipo(variante.getSigla());

		// Only runs when the repository has no counter for this sigla type, so a second call for
		// the same Variante saves nothing.
		if (numeracao == null) {
			numeracao = new Numeracao();
			// The description is the lower-cased sigla, so a sigla of ABC gives the description
			// abc, while the type keeps ABC.
			numeracao.setDescricao(variante.getSigla().toLowerCase());
			numeracao.setTipoNumeracao(variante.getSigla());
			// New counters run from 0 up to Long.MAX_VALUE.
			numeracao.setValorInicial(NumberUtils.LONG_ZERO);
			numeracao.setValorMaximo(Long.MAX_VALUE);
			repository.save(numeracao);
		}

	}
}
