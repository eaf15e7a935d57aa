/*
 * Extends the versionable repository for Etapa with lookups by workflow activity name, by
 * IpdmsPrivilege and by an int version.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.Etapa;

import java.util.List;

public interface IEtapaRepository extends IPersistentVersionableEntityRepository<Etapa> {
    /**
     * Both single-result lookups here take an activity name string.
     */
    Etapa getByActivityName(String workflowActivityName);

    Etapa getEtapaByWorkflowActivityName(String activityName);

    List<Etapa> getFreeEtapas();

    List<Etapa> getAll(int version);

    List<Etapa> getByPermission(IpdmsPrivilege permission);
}
