/*
 * Declares the ProcessoEncarregar repository contract keyed by Long. Its queries filter by a
 * ColaboradorInfo playing one of two roles, encarregue or encarregador, and some also filter by
 * devolvido state.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ProcessoEncarregar;

import java.util.List;

public interface IProcessoEncarregarRepository extends IPersistentEntityRepository<ProcessoEncarregar, Long> {

    public List<ProcessoEncarregar> getByColaboradorEncarregue(ColaboradorInfo  colaboradorInfo);
    public List<ProcessoEncarregar> getByColaboradorEncarregador(ColaboradorInfo  colaboradorInfo);

    public List<ProcessoEncarregar> getByColaboradorEncarregueAndDevolvido(ColaboradorInfo  colaboradorInfo);

    /**
     * Returns a single record, narrowing by an int nid as well as the collaborator, unlike the
     * list queries above.
     */
    public ProcessoEncarregar getByNidAndDevolvidoAndEncarregue(int nid, ColaboradorInfo colaboradorInfo);

}
