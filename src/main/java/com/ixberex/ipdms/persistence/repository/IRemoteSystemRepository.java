/*
 * Standalone lookup contract for RemoteSystem by name or sigla, without the generic entity
 * operations.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.RemoteSystem;

public interface IRemoteSystemRepository {

    public RemoteSystem getByName(String name);

    public RemoteSystem getBySigla(String sigla);
}
