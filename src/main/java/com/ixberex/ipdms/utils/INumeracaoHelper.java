package com.ixberex.ipdms.utils;

/**
 *
 * Interface do componente responsavel por gerar sequencias numericas para
 * a criacao das trilhas de documentos.
 */
public interface INumeracaoHelper
{

    /**
     * Obtem a proxima sequencia para o tipo de trilha
     * informado.
     *
     * @param trilha Tipo de trilha.
     * @param ano Ano da numeracao.
     * @return A proxima numeracao.
     */
    public int getNextNumero(String trilha, int ano);
}
