/*
 * Runs a numbering check on a Variante and returns nothing to the caller.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Variante;

public interface INumeracaoCRUDService {
	void checkNumeracao(Variante variante);
}
