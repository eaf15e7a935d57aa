/*
 * Declares the SendMailRegistry repository keyed by Long, with a pending query and a query scoped
 * to a ServicoOnline nid.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.SendMailRegistry;

import java.util.List;

public interface ISendMailRegistryRepository extends IPersistentEntityRepository<SendMailRegistry, Long> {

    public List<SendMailRegistry> getAllPending();
    public List<SendMailRegistry> getAllByServicoOnline(long nid);
}
