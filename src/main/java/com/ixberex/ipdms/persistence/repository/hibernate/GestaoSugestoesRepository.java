/*
 * Repository for suggestions (Sugestao) stored as versioned content. It offers lookup by content
 * number and version, and a list of all suggestions that pass the inherited valid-content
 * restrictions.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.gestaosugestoes.domain.Sugestao;
import com.ixberex.ipdms.persistence.repository.IGestaoSugestoesRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

import org.hibernate.Criteria;

/**
 * {@code IRepository} for {@link Sugestao} entity objects and possible extensions.
 * 
 */
public class GestaoSugestoesRepository extends ConteudoExtendedRepository implements IGestaoSugestoesRepository {

    public Sugestao get(int numeroConteudo, int versaoConteudo) {
        Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
        // Returns null when no suggestion has that exact number and version.
        return (Sugestao) getHibernateTemplate().get(Sugestao.class, id);

    }

    @SuppressWarnings("unchecked")
    public List<Sugestao> getAllSugestoes() {
        Criteria criteria = getSession().createCriteria(Sugestao.class);
        addValidContentRestrictions(criteria);
        return criteria.list();
    }

}
