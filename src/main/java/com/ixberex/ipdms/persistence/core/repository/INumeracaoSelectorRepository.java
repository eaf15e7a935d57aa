/*
 * Saves NumeracaoSelector records and looks them up by type, or by type narrowed to a selector id.
 */
package com.ixberex.ipdms.persistence.core.repository;

import com.ixberex.ipdms.domain.core.NumeracaoSelector;

public interface INumeracaoSelectorRepository
{
    public void save(NumeracaoSelector numeracao);

    public NumeracaoSelector getNumeracaoByTipo(String tipo);

    public NumeracaoSelector getNumeracao(String tipo, long selectorId);
}
