/*
 * Hands out sequence numbers per type and selector, keeping the next value in a NumeracaoSelector
 * row that is read and advanced within one transaction. Both repositories must be injected through
 * their setters before use. The selector repository holds the running counters. The numeracao
 * repository supplies a type's starting value the first time a selector is seen. A failure rolls
 * back and is logged, not thrown.
 */
package com.ixberex.ipdms.utils;

import com.ixberex.ipdms.domain.core.Numeracao;
import com.ixberex.ipdms.domain.core.NumeracaoSelector;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoRepository;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A numeracao helper to get sequences numbers based on the processRef structure.
 */
public class NumeracaoHelper implements INumeracaoHelper {

	private static final Log LOG = LogFactory.getLog(NumeracaoHelper.class);

	private INumeracaoRepository numeracaoRepository;
	private INumeracaoSelectorRepository numeracaoSelectorRepository;

	private INumeracaoSelectorRepository getNumeracaoSelectorRepository() {
		return numeracaoSelectorRepository;
	}

	public void setNumeracaoSelectorRepository(INumeracaoSelectorRepository numeracaoSelectorRepository) {
		this.numeracaoSelectorRepository = numeracaoSelectorRepository;
	}

	private INumeracaoRepository getNumeracaoRepository() {
		return numeracaoRepository;
	}

	public void setNumeracaoRepository(INumeracaoRepository numeracaoRepository) {
		this.numeracaoRepository = numeracaoRepository;
	}

	/**
	 * @param tipo
	 * @param selector
	 * @return the next number with selector of processRef pattern, or 0 if it could not be obtained.
	 */
	@Override
	public int getNextNumero(String tipo, int selector) {
		int proximo = 0;
		try {
			LOG.debug("start transaction for obtaining nextNumero from NumeracaoSelector ...");
			TransactionUtil.begin2();
			NumeracaoSelector numeracaoSelector = this.getNumeracaoSelectorRepository().getNumeracao(tipo, selector);

			// Existing counter: the stored value is returned and the row is advanced by one, e.g.
			// stored 7 returns 7 and saves 8.
			if (numeracaoSelector != null) {
				proximo = (int) numeracaoSelector.getProximovalor();
				numeracaoSelector.setProximovalor(proximo + 1);
			} else {
				// First use of this type and selector: the type's initial value is returned and
				// the value after it is stored, e.g. initial 1 returns 1 and saves 2.
				Numeracao numeracao = this.getNumeracaoRepository().getNumeracaoByTipo(tipo);
				proximo = (int) numeracao.getValorInicial();

				numeracaoSelector = new NumeracaoSelector();
				numeracaoSelector.setTipoNumeracao(tipo);
				numeracaoSelector.setSelectornumeracao(selector);
				numeracaoSelector.setProximovalor(proximo + 1);
			}
			this.getNumeracaoSelectorRepository().save(numeracaoSelector);
			LOG.debug("commit transaction ...");
			TransactionUtil.commit2();
		} catch (Exception e) {
			LOG.error("An error occurred when attemp to get the nextNumero from NumeracaoSelector ...");
			// The exception is logged without its details and swallowed, so the caller gets
			// whatever proximo holds.
			TransactionUtil.rollback2();
		}
		return proximo;

	}

}
