/*
 * Hibernate repository for versioned NivelDimensional content keyed by numeroConteudo and
 * versaoConteudo. The single-level lookups (getActivo, getLatest, getLatestByUUID,
 * getNivelBySuperior) apply the inherited active restriction and return through uniqueResult, so
 * more than one match throws and no match gives null. getByDimensao and getAll return lists.
 * loadLatest turns a missing active level into ContentNotFoundException.
 */
package com.ixberex.ipdms.modules.dimensoes.persistence.hibernate;

import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.hibernate.ConteudoExtendedRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Restrictions;

public class NivelDimensionalRepository extends ConteudoExtendedRepository implements INivelDimensionalRepository {
	@Override
	public NivelDimensional get(int numeroConteudo, int versaoConteudo) {
		Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
		return (NivelDimensional) getHibernateTemplate().get(NivelDimensional.class, id);
	}

	@Override
	public List<NivelDimensional> getByDimensao(long numeroConteudoDimensao, long versaoConteudoDimensao) {

		Criteria criteria = getSession().createCriteria(NivelDimensional.class);
		// The long arguments are narrowed with intValue to fit the int id fields, so a value past
		// the int range wraps: 4294967297 becomes 1. No active or validity restriction is applied,
		// so every level row tied to that exact dimension version is returned.
		criteria.add(Restrictions.eq("dimensao.id.numeroConteudo", Long.valueOf(numeroConteudoDimensao).intValue()));
		criteria.add(Restrictions.eq("dimensao.id.versaoConteudo", Long.valueOf(versaoConteudoDimensao).intValue()));

		return criteria.list();
	}

	@Override
	public List<NivelDimensional> getAll() {
		Criteria criteria = getSession().createCriteria(NivelDimensional.class);
		addValidContentRestrictions(criteria);

		return criteria.list();
	}

	@Override
	public NivelDimensional getLatest(int numeroConteudo) {
		return getActivo(numeroConteudo);
	}

	@Override
	public NivelDimensional loadLatest(int numeroConteudo) {
		NivelDimensional n = getLatest(numeroConteudo);
		if (n == null) {
			throw new ContentNotFoundException(numeroConteudo, NivelDimensional.class);
		}
		return n;
	}

	public NivelDimensional getActivo(int numeroconteudo) {
		Criteria criteria = getSession().createCriteria(NivelDimensional.class);
		// Unlike DimensaoRepository.getActivo, this also applies the valid-content restrictions
		// before the active one.
		addValidContentRestrictions(criteria);
		addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
		return (NivelDimensional) criteria.uniqueResult();
	}

	@Override
	public NivelDimensional getNivelBySuperior(NivelDimensional nivelDimensional) {
		Criteria criteria = getSession().createCriteria(NivelDimensional.class);
		criteria.createAlias("nivelSuperior", "nivel", CriteriaSpecification.LEFT_JOIN);
		// Matches the active level whose nivelSuperior is the given level; two active levels under
		// the same superior make uniqueResult throw.
		criteria.add(Restrictions.eq("nivelSuperior", nivelDimensional));
		addActivoRestriction(criteria);

		return (NivelDimensional) criteria.uniqueResult();
	}

	@Override
	public boolean saveLegacy(NivelDimensional nivelDimensional, int numeroColaboradorLogado) {
		// a new one is active
		if (nivelDimensional.getActivado() == null) {
			nivelDimensional.setActivado("S");
		}
		return saveLegacyConteudo(nivelDimensional, numeroColaboradorLogado);
	}


	@Override
	public NivelDimensional getLatestByUUID(UUID uuid) {
		Criteria criteria = getSession().createCriteria(NivelDimensional.class);
		// Here "latest by UUID" means the active version, whereas DimensaoRepository picks the
		// highest version number.
		addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("uuid", uuid));

		return (NivelDimensional) criteria.uniqueResult();
	}


}
