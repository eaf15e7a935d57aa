/*
 * Hibernate repository for versioned Dimensao content, where each row is identified by
 * numeroConteudo plus versaoConteudo. A lookup picks a version by exact id, by the inherited
 * active restriction (getActivo, getLatest, getBySigla, the filtered list), or by the highest
 * version per numeroConteudo through a correlated subquery (getLatestByUUID,
 * getAllActiveAndInactive). The paged listing builds two matching criteria, one for rows and one
 * for the total, and hands both to HibernateDatabasePageableList.
 */
package com.ixberex.ipdms.modules.dimensoes.persistence.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.hibernate.ConteudoExtendedRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class DimensaoRepository extends ConteudoExtendedRepository implements IDimensaoRepository {

	@Override
	public Dimensao get(int numeroConteudo, int versaoConteudo) {
		Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
		return (Dimensao) getHibernateTemplate().get(Dimensao.class, id);
	}

	@Override
	public List<Dimensao> getAll() {
		Criteria criteria = getSession().createCriteria(Dimensao.class);
		addValidContentRestrictions(criteria);

		return criteria.list();
	}

	@Override
	public Pageable<Dimensao> getAll(String designacao, String descricao, OrderBy orderBy, int pageSize) {

		Criteria select = getAllCriteria(designacao, descricao);
		// Select and count must be separate Criteria objects because the count one gets a rowCount
		// projection; building both from the same filters keeps the total in step with the rows.
		Criteria count = getAllCriteria(designacao, descricao);

		addPageable(orderBy, select, count);

		addValidContentRestrictions(select);
		addValidContentRestrictions(count);

		return new HibernateDatabasePageableList<Dimensao>(select, count, pageSize);
	}

	/**
	 * Get basic select criteria
	 *
	 * @param designacao
	 * @param descricao
	 * @return select criteria
	 */
	private Criteria getAllCriteria(String designacao, String descricao) {
		return getAllCriteria(Dimensao.class, designacao, descricao);
	}

	private Criteria getAllCriteria(Class<? extends Dimensao> entityClass, String designacao, String descricao) {
		Criteria select = getSession().createCriteria(entityClass);

		if (StringUtils.isNotEmpty(designacao)) {
			// ANYWHERE wraps the text, so designacao "dim" becomes like '%dim%'; unlike the ilike
			// in getDimensoesWithExcludeAndByFiltro this is not forced case-insensitive, and an
			// empty string adds no filter.
			select.add(Restrictions.like("designacao", designacao, MatchMode.ANYWHERE));
		}

		if (StringUtils.isNotEmpty(descricao)) {
			select.add(Restrictions.like("descricao", descricao, MatchMode.ANYWHERE));
		}

		return select;
	}

	/**
	 * Add pageable conditions to given criteria
	 *
	 * @param orderBy
	 * @param select
	 * @param count
	 */
	private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
		CriteriaHelper.addOrder(select, orderBy);

		// The order goes only on the select, since the projection turns the count into a single
		// row-count query.
		count.setProjection(Projections.rowCount());
		count.setFirstResult(0);
	}

	@Override
	public Dimensao getLatest(int numeroConteudo) {
		// "Latest" here means the active version, not the highest version number that
		// getLatestByUUID picks.
		return getActivo(numeroConteudo);
	}

	@Override
	public Dimensao loadLatest(int numeroConteudo) {
		Dimensao d = getLatest(numeroConteudo);
		if (d == null) {
			throw new ContentNotFoundException(numeroConteudo, Dimensao.class);
		}
		return d;
	}

	public Dimensao getActivo(int numeroconteudo) {
		Criteria criteria = getSession().createCriteria(Dimensao.class);
		addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));

		// uniqueResult returns null when no active version exists and throws if more than one
		// matches.
		return (Dimensao) criteria.uniqueResult();
	}

	@Override
	public boolean saveLegacy(Dimensao dimensao, int numeroColaboradorLogado) {
		// a new one is active
		if (dimensao.getActivado() == null) {
			// A dimension saved with no activado value is marked active with "S" before the
			// inherited save.
			dimensao.setActivado("S");
		}
		return saveLegacyConteudo(dimensao, numeroColaboradorLogado);
	}

	@Override
	public void evict(Dimensao d) {
		super.evict(d);
	}

	@Override
	public Dimensao getLatestByUUID(UUID uuid) {
		Criteria criteria = getSession().createCriteria(Dimensao.class, "dim");
		addLastVersionRestriction(criteria);
		criteria.add(Restrictions.eq("uuid", uuid));
		return (Dimensao) criteria.uniqueResult();
	}

	@Override
	public List<Dimensao> getDimensoesWithExcludeAndByFiltro(String designacao, Dimensao excludedDimensao) {
		Criteria criteria = getSession().createCriteria(Dimensao.class);

		if (StringUtils.isNotBlank(designacao)) {
			criteria.add(Restrictions.ilike("designacao", "%" + designacao + "%"));
		}

		if (excludedDimensao != null) {
			// Exclusion is by numeroConteudo, so every version of the excluded dimension is left
			// out, not just the given one.
			criteria.add(Restrictions.not(Restrictions.eq("id.numeroConteudo", excludedDimensao.getId().getNumeroConteudo())));
		}

		criteria.addOrder(Order.asc("designacao").ignoreCase());

		addActivoRestriction(criteria);

		return criteria.list();
	}

	@Override
	public List<Dimensao> getAllActiveAndInactive() {
		Criteria criteria = getSession().createCriteria(Dimensao.class, "dim");
		addLastVersionRestriction(criteria);

		return criteria.list();
	}

	private void addLastVersionRestriction(Criteria criteria) {
		DetachedCriteria subCrit = DetachedCriteria.forClass(Dimensao.class, "dims");
		// For each outer row aliased "dim", this takes the maximum versaoConteudo sharing its
		// numeroConteudo, so versions 1, 2 and 3 of number 7 yield only version 3; callers must
		// create their Criteria with alias "dim".
		subCrit.add(Property.forName("dims.id.numeroConteudo").eqProperty("dim.id.numeroConteudo"));
		subCrit.setProjection(Projections.max("dims.id.versaoConteudo"));
		criteria.add(Subqueries.propertyIn("dim.id.versaoConteudo", subCrit));
	}

	/**
	 * @return the session criteria for dimensao
	 */
	private Criteria getCriteria() {
		return getSession().createCriteria(Dimensao.class);
	}

	@Override
	public Dimensao getBySigla(String sigla) {
		Criteria criteria = getCriteria();
		addActivoRestriction(criteria);
		// With an empty sigla no sigla filter is added, so the query matches all active
		// dimensions, and uniqueResult succeeds only if there is at most one.
		if (StringUtils.isNotEmpty(sigla)) {
			criteria.add(Restrictions.eq("sigla", sigla));
		}

		return (Dimensao) criteria.uniqueResult();
	}

}
