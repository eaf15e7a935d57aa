/*
 * Declares the Modulo repository contract keyed by Long, with lookups by user, by qualified name
 * and by IpdmsPrivilege.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;

import java.util.List;

public interface IModuloRepository  extends IPersistentEntityRepository<Modulo, Long> {
    public List<Modulo> getAllOfUser(ColaboradorInfo loggedUserInfo);

    /**
     * Overload of the one-argument form that adds a primitive userMode flag; what the flag changes
     * is left to the implementation.
     */
    public List<Modulo> getAllOfUser(ColaboradorInfo loggedUserInfo, boolean userMode);

    /**
     * Unlike the list queries, this single lookup declares PersistentObjectNotFoundException, so
     * callers must handle a missing Modulo.
     */
    public Modulo getByQName(String q_name) throws PersistentObjectNotFoundException;

    public List<Modulo> getByPermission(IpdmsPrivilege pp);
}
