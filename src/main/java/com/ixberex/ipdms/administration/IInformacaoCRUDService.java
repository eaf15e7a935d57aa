/*
 * Gets Informacao records by Long id and saves them.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Informacao;

public interface IInformacaoCRUDService {
	Informacao get(Long id);
	void save(Informacao informacao);
}
