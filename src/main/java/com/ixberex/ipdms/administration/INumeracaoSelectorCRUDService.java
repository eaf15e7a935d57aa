/*
 * Runs a numbering-selector check on a Variante, with no return value.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Variante;

public interface INumeracaoSelectorCRUDService {
	void checkNumeracaoSelector(Variante variante);
}
