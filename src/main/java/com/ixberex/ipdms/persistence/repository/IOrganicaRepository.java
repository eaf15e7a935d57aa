/*
 * Declares the Organica repository contract keyed by Long. Because it extends the cross-system
 * repository, the Organica entity must implement ICrossSystem and also gets UUID lookups. It adds
 * root-node and active queries, responsibility lookups and sigla or designacao searches.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IOrganicaRepository extends IPersistentCrossSystemEntityRepository<Organica, Long> {

    public List<Organica> getRootNodes() ;
    public List<Organica> getActiveRootNodes() ;
    public List<Organica> getAllActive();
    /**
     * Returns a Set rather than a List, so duplicates are collapsed, and bounds the search by a
     * start and end Date.
     */
    public Set<Organica> getByColaboradorResponsavel(ColaboradorInfo colaborador, Date dateStart, Date dateEnd);
    public List<Organica> getOrganicasComProcessosConfigurados(boolean active);

    /**
     * Returns a single Organica, while the designacao search below returns a List.
     */
    public Organica getBySigla(String sigla);
    
    public List<Organica> getByDesignacao(String designacao);
}
