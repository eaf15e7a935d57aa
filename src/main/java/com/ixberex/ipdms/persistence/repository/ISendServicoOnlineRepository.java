/*
 * Declares the SendServicoOnline repository keyed by Long. Its four queries split records by sent
 * state, either across all records or within one ServicoOnline given by a long id.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.integracao.SendServicoOnline;

import java.util.List;

public interface ISendServicoOnlineRepository extends IPersistentEntityRepository<SendServicoOnline, Long>{

    public List<SendServicoOnline> getNotSentByServicoOnline(long servicoId);
    public List<SendServicoOnline> getNotSent();
    public List<SendServicoOnline> getSentByServicoOnline(long servicoId);
    /**
     * Unlike the sent and not-sent variants, this query applies no sent-state filter.
     */
    public List<SendServicoOnline> getAllByServicoOnline(long servicoId);
}
