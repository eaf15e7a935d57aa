/*
 * Gets Opcao records by Long id and saves them.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Opcao;

public interface IOpcaoCRUDService {
	Opcao get(Long id);
	void save(Opcao opcao);
}
