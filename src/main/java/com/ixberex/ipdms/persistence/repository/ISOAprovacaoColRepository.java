/*
 * Standalone read contract for SOAprovacaoCol, addressed by two int values and not tied to the
 * generic entity repository.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;

import java.util.List;

public interface ISOAprovacaoColRepository {

    public SOAprovacaoCol get(int nid, int colaboradorId);
    public List<SOAprovacaoCol> getAll();

}
