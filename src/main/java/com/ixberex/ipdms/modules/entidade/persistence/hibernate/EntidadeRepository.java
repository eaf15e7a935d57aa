/*
 * Queries and writes Entidade rows through Hibernate, narrowing most searches to active entidades
 * through the activa flag. The list, search and paged methods build their criteria through
 * getAllCriteria, getByCriteria or getByRole. Each paged method builds two identical criteria, one
 * for rows and one turned into a row count by addPageable, and hands both to
 * HibernateDatabasePageableList. The Direct variants are saved and deleted through the
 * HibernateTemplate, then flushed and cleared at once. Deleting an Entidade is logical: it only
 * sets activa to false.
 */
package com.ixberex.ipdms.modules.entidade.persistence.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.entidade.domain.Contacto;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectivaDirect;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingularDirect;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeWithRole;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentCrossSystemEntityRepository;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class EntidadeRepository extends
		GenericPersistentCrossSystemEntityRepository<Entidade, Long> implements
		IEntidadeRepository {

	/**
	 * Property name of the active flag; getAllCriteria and addActivoRestriction both restrict it
	 * to TRUE.
	 */
	private static final String ACTIVE_PARAM = "activa";

	public EntidadeRepository(SessionFactory sessionFactory) {
		super(sessionFactory, Entidade.class);
		
	}

	/**
	 * HibernateTemplate.get returns null rather than throwing when no row has this id, which the
	 * Direct delete methods rely on.
	 */
	public EntidadeColectivaDirect getEntidadeColectivaDirect(long id) {
		return (EntidadeColectivaDirect) getHibernateTemplate().get(
				EntidadeColectivaDirect.class, id);
	}

	public EntidadeSingularDirect getEntidadeSingularDirect(long id) {
		return (EntidadeSingularDirect) getHibernateTemplate().get(
				EntidadeSingularDirect.class, id);
	}

	@Override
	public List<Entidade> getAll() {
		// Unlike the inherited version, only active entidades are listed.
		Criteria criteria = getSession().createCriteria(Entidade.class);
		addActivoRestriction(criteria);
		return criteria.list();
	}

	public Pageable<Entidade> getAll(String nif, String nome, OrderBy orderBy,
			int pageSize) {
		Criteria select = getAllCriteria(nif, nome);
		// A second, separate criteria is needed because addPageable gives the count query a
		// projection that would break the row query.
		Criteria count = getAllCriteria(nif, nome);

		addPageable(orderBy, select, count);

		return new HibernateDatabasePageableList<Entidade>(select, count,
				pageSize);
	}

	private Criteria getAllCriteria(String nif, String nome) {
		return getAllCriteria(Entidade.class, nif, nome);
	}

	/**
	 * Empty or null nif and nome add no filter, so getAll(null, null) lists every active entity of
	 * the class. nif must match exactly, while nome matches case-insensitively anywhere, so
	 * "silva" finds "Maria Silva".
	 */
	private Criteria getAllCriteria(Class<? extends Entidade> entityClass,
			String nif, String nome) {
		Criteria select = getSession().createCriteria(entityClass);
		if (StringUtils.isNotEmpty(nif))
			select.add(Restrictions.eq("nif", nif));
		if (StringUtils.isNotEmpty(nome))
			select.add(Restrictions.ilike("nome", nome, MatchMode.ANYWHERE));

		select.add(Restrictions.eq(ACTIVE_PARAM, Boolean.TRUE));
		return select;
	}

	@Override
	public List<Entidade> getAll(String nif, String nome) {
		return getAllCriteria(nif, nome).list();
	}

	public List<Entidade> getAll(String nif) {
		return getAllCriteria(nif, null).list();
	}

	public List<Entidade> getAllColectivo(String nif, String nome) {
		return getAllCriteria(EntidadeColectiva.class, nif, nome).list();
	}

	public Pageable<Entidade> getAllColectivo(String nif, String nome,
			OrderBy orderBy, int pageSize) {
		Criteria select = getAllCriteria(EntidadeColectiva.class, nif, nome);
		Criteria count = getAllCriteria(EntidadeColectiva.class, nif, nome);

		addPageable(orderBy, select, count);

		return new HibernateDatabasePageableList<Entidade>(select, count,
				pageSize);
	}

	public List<Entidade> getAllSingular(String nif, String nome) {
		return getAllCriteria(EntidadeSingular.class, nif, nome).list();
	}

	public Pageable<Entidade> getAllSingular(String nif, String nome,
			OrderBy orderBy, int pageSize) {
		Criteria select = getAllCriteria(EntidadeSingular.class, nif, nome);
		Criteria count = getAllCriteria(EntidadeSingular.class, nif, nome);

		addPageable(orderBy, select, count);

		return new HibernateDatabasePageableList<Entidade>(select, count,
				pageSize);
	}

	private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
		CriteriaHelper.addOrder(select, orderBy);
		// Ordering by id after the caller's order breaks ties, so rows with equal sort keys keep
		// one order from page to page.
		CriteriaHelper.addOrder(select, OrderBy.asc("id"));

		count.setProjection(Projections.rowCount());
		// The count only gets the rowCount projection and no ordering, and starts at the first row
		// so the total covers every match.
		count.setFirstResult(0);
	}

	public List<Entidade> getByServicoOnline(ServicoOnline servicoOnline) {
		return getByServicoOnlineAndRole(servicoOnline, null);
	}

	/**
	 * Joins each entidade to its servicos rows and matches on their composite id; a null role
	 * leaves the role unfiltered. No activa restriction is added here, so inactive entidades match
	 * too.
	 */
	public List<Entidade> getByServicoOnlineAndRole(
			ServicoOnline servicoOnline, EntidadeRole role) {
		Criteria select = getSession().createCriteria(Entidade.class);
		Criteria subCriteriaSo = select.createCriteria("servicos");

		subCriteriaSo.add(Restrictions.eq("id.servicoOnline", servicoOnline));

		if (role != null)
			subCriteriaSo.add(Restrictions.eq("id.role", role));

		return select.list();
	}

	public boolean existsEntidadeWithRole(EntidadeRole role) {
		Criteria select = getSession().createCriteria(Entidade.class);
		Criteria subCriteriaSo = select.createCriteria("servicos");

		subCriteriaSo.add(Restrictions.eq("id.role", role));

		// True as soon as any entidade has a servicos row with this role, active or not.
		return CollectionUtils.isNotEmpty(select.list());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Pageable<Entidade> getBySearch(String nif, String nome,
			Integer tipoProcesso, String numeroProcesso, OrderBy orderBy,
			int pageSize) {
		Criteria select = getByCriteria(nif, nome, tipoProcesso, numeroProcesso);
		Criteria count = getByCriteria(nif, nome, tipoProcesso, numeroProcesso);

		addPageable(orderBy, select, count);

		return new HibernateDatabasePageableList<Entidade>(select, count,
				pageSize);
	}

	/**
	 * Starts from the active nif/nome filter and only adds the processo subqueries when
	 * tipoProcesso or numeroProcesso is given.
	 */
	private Criteria getByCriteria(String nif, String nome, Integer tipoProcesso, String numeroProcesso) {
		Criteria criteria = getAllCriteria(nif, nome);
		
		if ((tipoProcesso != null) || (StringUtils.isNotEmpty(numeroProcesso))) {
			DetachedCriteria soDetached = DetachedCriteria.forClass(ServicoOnline.class);
			soDetached.setProjection(Projections.distinct(Projections.property("id.numeroConteudo")));
			
			if (tipoProcesso != null) {
				// The type number is turned into the latest Processo of that type, so only
				// variantes of that processo count.
				Processo processo = RepositoryFactory.getProcessoRepository().getLatest(tipoProcesso.longValue());
				DetachedCriteria varDetached = DetachedCriteria.forClass(Variante.class);
				varDetached.add(Restrictions.eq("processo", processo));
				varDetached.setProjection(Projections.distinct(Projections.property("id.numeroConteudo")));
				
				// A ServicoOnline is kept only if its variante's numeroConteudo is among those
				// variantes.
				soDetached.add(Subqueries.propertyIn("variante.id.numeroConteudo", varDetached));
			}
			
			if (StringUtils.isNotEmpty(numeroProcesso)) {
				// numeroProcesso is matched as a substring of idProcessoEntidade.
				soDetached.add(Restrictions.like("idProcessoEntidade", numeroProcesso, MatchMode.ANYWHERE));
			}
			
			// Maps the matching servicos online to the ids of the entidades linked to them. For
			// example, tipoProcesso 5 with numeroProcesso "12" keeps entidades linked to a servico
			// whose variante belongs to the latest type 5 processo and whose idProcessoEntidade
			// contains "12".
			DetachedCriteria soEntidadeDetached = DetachedCriteria.forClass(ServicoOnlineEntidade.class);
			soEntidadeDetached.setProjection(Projections.distinct(Projections.property("id.entidade.id")));
			soEntidadeDetached.add(Subqueries.propertyIn("id.servicoOnline.id.numeroConteudo", soDetached));
			
			DetachedCriteria entidadeDetached = DetachedCriteria.forClass(Entidade.class);
			entidadeDetached.setProjection(Projections.distinct(Projections.property("id")));
			entidadeDetached.add(Subqueries.propertyIn("id", soEntidadeDetached));
			
			// The outer query keeps only entidades whose id is in that chain of subqueries.
			criteria.add(Subqueries.propertyIn("id", entidadeDetached));
		}
		
		return criteria;
	}
	
	/**
	 * The list variant adds no activa restriction, while the paged one below does.
	 */
	public List<Entidade> getAllByRelationRole(EntidadeRelationRole role) {
		return getByRole(role).list();
	}
	
	public Pageable<Entidade> getAllByRelationRole(EntidadeRelationRole role,
			OrderBy orderBy, int pageSize) {
		Criteria select = getByRole(role);
		Criteria count = getByRole(role);
		
		addActivoRestriction(select);
		addActivoRestriction(count);

		addPageable(orderBy, select, count);

		return new HibernateDatabasePageableList<Entidade>(select, count,
				pageSize);
	}

	public void saveEntidadeColectivaDirect(
			EntidadeColectivaDirect entidadeColectivaDirect) {
		// Flushing writes the row at once, and clearing then detaches every object in the session,
		// so later reads load fresh state instead of stale cached copies. Clearing before the
		// flush would drop the pending insert.
		getHibernateTemplate().save(entidadeColectivaDirect);
		getSession().flush();
		getSession().clear();
	}

	public void deleteEntidadeColectivaDirect(long idEntidadeColectivaDirect) {
		EntidadeColectivaDirect colectiva = getEntidadeColectivaDirect(idEntidadeColectivaDirect);
		// A missing id is reported as PersistentObjectNotFoundException rather than passing null
		// to delete.
		if (colectiva == null)
			throw new PersistentObjectNotFoundException(EntidadeColectivaDirect.class, idEntidadeColectivaDirect);
		getHibernateTemplate().delete(colectiva);
		getSession().flush();
		getSession().clear();
	}

	public void saveEntidadeSingularDirect(
			EntidadeSingularDirect entidadeSingularDirect) {
		getHibernateTemplate().save(entidadeSingularDirect);
		getSession().flush();
		getSession().clear();
	}

	/**
	 * Same flow as the colectiva delete: load, fail if absent, delete, then flush and clear the
	 * session.
	 */
	public void deleteEntidadeSingularDirect(long idEntidadeSingularDirect) {
		EntidadeSingularDirect singular = getEntidadeSingularDirect(idEntidadeSingularDirect);
		if (singular == null)
			throw new PersistentObjectNotFoundException(EntidadeSingularDirect.class, idEntidadeSingularDirect);
		getHibernateTemplate().delete(singular);
		getSession().flush();
		getSession().clear();
	}

	/**
	 * Uses the inherited criteria without the activa restriction, so inactive entidades are
	 * returned and several may share one idExterno.
	 */
	public List<Entidade> getByIdExterno(String idExterno) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("idExterno", idExterno));
		return criteria.list();
	}

	/**
	 * Evicts the entidade with its relations, moradas and their contactos, so later changes to any
	 * of them are not written on flush. Each object is evicted only after its collections are read,
	 * so lazy ones can still be loaded.
	 */
	public void evictDeep(Entidade entidade) {
		for (EntidadeWithRole r : entidade.getEntidadeRelations()) {
			getSession().evict(r);
		}
		for (IMoradaEntidade m : entidade.getMoradas()) {
			for (Contacto c: m.getContactos()) {
				getSession().evict(c);
			}
			getSession().evict(m);
		}
		super.evict(entidade);
	}

	/**
	 * Null collections are skipped; the flush writes the emptied collections straight away rather
	 * than at the next flush.
	 */
	public void clearCollections(Entidade entidade) {
		if (entidade.getEntidadeRelations() != null) {
			entidade.getEntidadeRelations().clear();
		}
		if (entidade.getMoradas() != null) {
			entidade.getMoradas().clear();
		}
		getSession().flush();
	}

	/* Logical delete: the entity is only marked as inactive. */
	@Override
	public void delete(Entidade entity) {
		entity.setActiva(false);
	}
	
	@Override
	public void delete(Long id) throws PersistentObjectNotFoundException {
		// Resolves the id and hands the entity to the logical delete, so the row stays and only
		// activa becomes false.
		Entidade entidade = get(id);
		delete(entidade);
	}
	
	private void addActivoRestriction(Criteria criteria) {
		criteria.add(Restrictions.eq(ACTIVE_PARAM, Boolean.TRUE));
	}
	
	/**
	 * A null role adds no join and matches every entidade; otherwise entidades are joined to their
	 * relations and matched on the role in the relation id.
	 */
	private Criteria getByRole(EntidadeRelationRole role) {
		Criteria criteria = getSession().createCriteria(Entidade.class);

		if (role != null) {
			Criteria subCriteria = criteria.createCriteria("entidadeRelations");
			subCriteria.add(Restrictions.eq("id.role", role));
		}
		return criteria;
	}
	
}
