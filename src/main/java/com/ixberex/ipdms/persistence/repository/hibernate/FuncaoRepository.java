/*
 * Repository for Funcao entities backed by a Hibernate session, built on the generic cross-system
 * repository. Deletion is logical: both delete overloads clear the activa flag instead of removing
 * the row. The lookups by sigla and titulo, and getAllActive, add the same activa = true
 * restriction through one helper. It also lists the functions of an organizational unit that have
 * steps, reading the links from the injected OrganicaFuncao repository.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class FuncaoRepository extends GenericPersistentCrossSystemEntityRepository<Funcao, Long> implements IFuncaoRepository {

    private static final String FIELD_TITULO = "titulo";

    private final IOrganicaFuncaoRepository organicaFuncaoRepository;

    public FuncaoRepository(SessionFactory sessionFactory, IOrganicaFuncaoRepository organicaFuncaoRepository) {
        super(sessionFactory, Funcao.class);
        this.organicaFuncaoRepository = organicaFuncaoRepository;
    }

    /**
     * Returns an empty list for a null organica. Otherwise it walks every OrganicaFuncao link of
     * that unit and keeps the Funcao of each link whose etapas collection is non-empty. Links are
     * not merged, so a Funcao linked twice with steps appears twice.
     */
    public List<Funcao> getFuncoesComEtapas(Organica organica) {

        List<Funcao> funcoesComEtapas = new ArrayList<Funcao>();

        if (organica == null) {
            return funcoesComEtapas;
        } else {
            List<OrganicaFuncao> organicasfuncoes = organicaFuncaoRepository.getByOrganica(organica.getId());

            if (CollectionUtils.isNotEmpty(organicasfuncoes))
                for (OrganicaFuncao of : organicasfuncoes) {
                    if (CollectionUtils.isNotEmpty(of.getEtapas()))
                        funcoesComEtapas.add(of.getFuncao());
                }
        }
        return funcoesComEtapas;
    }

    @Override
    public void delete(Funcao entity) {
        entity.setActiva(false);
    }

    @Override
    public void delete(Long id) throws PersistentObjectNotFoundException {
        Funcao entidade = get(id);
        delete(entidade);
    }

    public List<Funcao> getAllActive() {
        Criteria criteria = getCriteria();
        addValidConstraintToCriteria(criteria);
        return criteria.list();
    }

    /**
     * Shared by getAllActive, getBySigla and getByTitulo, so each of these queries sees only
     * active functions.
     */
    private void addValidConstraintToCriteria(Criteria criteria) {
        criteria.add(Restrictions.eq("activa", Boolean.TRUE));
    }

    public Funcao getBySigla(String sSiglaFuncao) {
        Criteria criteria = getCriteria();
        addValidConstraintToCriteria(criteria);
        criteria.add(Restrictions.eq("sigla", sSiglaFuncao));
        List<Funcao> funcoes = criteria.list();

        // Several active functions may share a sigla at query level. The first row the database
        // returns is used, and null means there was no match.
        if (CollectionUtils.isNotEmpty(funcoes)) {
            return funcoes.get(0);
        } else {
            return null;
        }
    }

    public List<Funcao> getByTitulo(String titulo) {

        Criteria criteria = getCriteria();
        addValidConstraintToCriteria(criteria);
        // Case-insensitive substring match on active functions, so "divis" matches "Chefe de
        // Divisão".
        criteria.add(Restrictions.like(FIELD_TITULO, titulo, MatchMode.ANYWHERE).ignoreCase());

        return criteria.list();
    }
}
