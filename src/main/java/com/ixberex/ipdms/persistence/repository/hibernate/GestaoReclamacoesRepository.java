/*
 * Repository for complaints (Reclamacao), stored as versioned content keyed by a content number
 * and a version. The list queries apply the valid-content restrictions inherited from
 * ConteudoExtendedRepository.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.gestaoreclamacoes.domain.Reclamacao;
import com.ixberex.ipdms.persistence.repository.IGestaoReclamacoesRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * {@code IRepository} for {@link Reclamacao} entity objects and
 * possible extensions.
 * 
 */
public class GestaoReclamacoesRepository extends ConteudoExtendedRepository implements IGestaoReclamacoesRepository {

    public Reclamacao get(int numeroConteudo, int versaoConteudo) {
        // Returns null when no complaint has that exact number and version.
        Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
        return (Reclamacao) getHibernateTemplate().get(Reclamacao.class, id);

    }

    @SuppressWarnings("unchecked")
    public List<Reclamacao> getReclamacoesPorReclamante(ColaboradorInfo colaborador) {
        Criteria criteria = getSession().createCriteria(Reclamacao.class);
        // Matches complaints by the reclamante entity, keeping only rows that pass the
        // valid-content restrictions.
        criteria.add(Restrictions.eq("reclamante", colaborador));
        addValidContentRestrictions(criteria);
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    public List<Reclamacao> getAllReclamacoes() {
        Criteria criteria = getSession().createCriteria(Reclamacao.class);
        addValidContentRestrictions(criteria);
        return criteria.list();
    }

}
