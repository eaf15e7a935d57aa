/*
 * Extends the generic repository keyed by EtapaGrupoVariante.Id with lists by Etapa or by
 * GrupoVariante and a single-result lookup that takes both.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaGrupoVariante;
import com.ixberex.ipdms.domain.entity.GrupoVariante;

import java.util.List;

public interface IEtapaGrupoVarianteRepository extends IPersistentEntityRepository<EtapaGrupoVariante, EtapaGrupoVariante.Id> {
    List<EtapaGrupoVariante> getByEtapa(Etapa etapa);

    List<EtapaGrupoVariante> getByGrupoVariante(GrupoVariante grupoVariante);

    EtapaGrupoVariante getByGrupoVarianteAndEtapa(GrupoVariante grupoVariante, Etapa etapa);
}
