package com.ixberex.ipdms.persistence.core.repository;

import com.ixberex.ipdms.domain.core.Numeracao;

/**
 * Interface para o repositorio de numeracao
 * 
 */
public interface INumeracaoRepository
{
    /**
     * Salvar uma numeracao
     * 
     * @param numeracao
     */
    public void save(Numeracao numeracao);

    /**
     * Busca uma numeracao pelo tipo
     * 
     * @param tipo
     * @return
     */
    public Numeracao getNumeracaoByTipo(String tipo);
}
