/*
 * Queries ColaboradorInfo rows, keyed by content number and version, through Hibernate Criteria.
 * Most finders first call addValidContentRestrictions, which keeps active rows whose start/end
 * window includes the current time and whose company equals the session's company, then add their
 * own filter. getByLogin goes through an optional LRU timed cache keyed by company and username.
 * Paged searches build a select criteria and a count criteria with identical filters and hand both
 * to HibernateDatabasePageableList. The hierarchy lookup walks the Organica parent chain through
 * the OrganicaFuncao repository.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IConteudoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.cache.LRUTimedCache;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class ColaboradorRepository extends GenericPersistentEntityRepository<ColaboradorInfo, Conteudo.Id> implements IColaboradorRepository
{
    /**
     * Name of the permissions association joined by the funcao, organica and organicaFuncao
     * searches.
     */
    private static final String PERMISSOESCOLABORADOR = "permissoesColaborador";

	/**
	 * Supplies the company code used in every company filter and in the login cache key.
	 */
	private IIpdmsSessionContext ipdmsSessionContext;
    
    /**
     * Used only by saveLegacy to persist the colaborador as legacy content.
     */
    private IConteudoRepository conteudoRepository;
    
    /**
     * Optional and set through its setter. When null, getByLogin queries the database on every
     * call.
     */
    private LRUTimedCache<String, ColaboradorInfo> getByLoginCache;

    public ColaboradorRepository(SessionFactory sessionFactory, IConteudoRepository conteudoRepository, IIpdmsSessionContext ipdmsSessionContext)
    {
        super(sessionFactory, ColaboradorInfo.class);
        this.ipdmsSessionContext = ipdmsSessionContext;
		this.conteudoRepository = conteudoRepository;
    }

    public ColaboradorInfo get(int numeroConteudo, int versaoConteudo)
    {
        // Direct primary-key lookup with no activity, validity or company filter. It returns null
        // when that number/version pair does not exist.
        Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
        return (ColaboradorInfo) getHibernateTemplate().get(ColaboradorInfo.class, id);
    }
    
	@Override
	public ColaboradorInfo getLatest(int numeroConteudo) {
		// Delegates to getActivo, so "latest" means the single row with activado S for this
		// number, not the highest version.
		return getActivo(numeroConteudo);
	}    
    
	public ColaboradorInfo getLatestByUUID(UUID uuid) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class, "colinfo");
		// The alias colinfo is required because addLastVersionRestriction refers to properties
		// through it.
		addLastVersionRestriction(criteria);
		criteria.add(Restrictions.eq("uuid", uuid));
		return (ColaboradorInfo) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ColaboradorInfo> getAll() {
		Criteria criteria = getCriteria();
		addValidContentRestrictions(criteria);
		return criteria.list();
	}

    @SuppressWarnings("unchecked")
	public List<ColaboradorInfo> getAllExternos() {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addValidContentRestrictions(criteria);
		// ne excludes rows with interno I. Rows whose interno is null are dropped as well, because
		// an SQL comparison with null is never true.
		criteria.add(Restrictions.ne("interno", "I"));
		return criteria.list();
	}
    
	@SuppressWarnings("unchecked")
	public List<ColaboradorInfo> getAllInternos() {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addValidContentRestrictions(criteria);
		criteria.add(Restrictions.eq("interno", "I"));
		return criteria.list();
	}

    
    @SuppressWarnings("unchecked")
    public List<ColaboradorInfo> getByOrganicaPricipal(Organica organicaPrincipal) {
        Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
        addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("organicaPrincipal", organicaPrincipal));
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
	public List<ColaboradorInfo> getByFuncao(Funcao funcao) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addValidContentRestrictions(criteria);
		// This is an inner join on the permissions. A colaborador holding the funcao in several
		// organicas comes back once per matching permission row.
		criteria.createCriteria(PERMISSOESCOLABORADOR).add(Restrictions.eq("id.idFuncao", funcao.getId()));
		return criteria.list();
	}

	public void setGetByLoginCache(LRUTimedCache<String, ColaboradorInfo> getByLoginCache) {
		this.getByLoginCache = getByLoginCache;
	}

	@SuppressWarnings("unchecked")
	@Override
    public ColaboradorInfo getByLogin(String username)
    {
		ColaboradorInfo info = null;
		// The key joins company and username, so 3 and jdoe give "3|jdoe", and the same login in
		// two companies gets separate entries. The session context is read even on a cache hit.
		String cacheKey = getIpdmsSessionContext().getEmpresa() + "|" + username;
		if (getByLoginCache != null) {
			info = getByLoginCache.get(cacheKey);
		}
		if (info == null) {
			Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
			criteria.add(Restrictions.eq("login", username));
			addValidContentRestrictions(criteria);
			addActivoRestriction(criteria);
			// uniqueResult throws if more than one active, valid row in the company has this
			// login.
			info = (ColaboradorInfo) criteria.uniqueResult();
			/* only if we actually find a ColaboradorInfo object... */
			if (info != null && getByLoginCache != null) {
				/* ...initialize lazily loaded elements of the ColaboradorInfo attributes before we 
				 * put this into the cache, so that they are already loaded when the cached
				 * object is used outside a Hibernate session later.
				 * Only the permissions are initialized, not the whole object graph.
				 */
				SpringAppContext.getUniqueBeanByType(IProxyHelper.class).
					initializeAndDeproxy(info.getPermissoesColaborador());
				// The entry is keyed by the session's company together with the username.
				getByLoginCache.put(cacheKey, info);
			}
		}
		// Null results are never cached, so a login not found is queried again on the next call.
		return info;
    }
	
	public ColaboradorInfo getByLoginIgnoreCase(String username) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		// The login comparison ignores case here, unlike getByLogin.
		criteria.add(Restrictions.eq("login", username).ignoreCase());
		addValidContentRestrictions(criteria);
		addActivoRestriction(criteria);
		return (ColaboradorInfo)criteria.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	public ColaboradorInfo getLatestInactiveByLoginIgnoreCase(String username) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		criteria.add(Restrictions.eq("login", username).ignoreCase());
		// Only inactive rows are considered, with no validity or company filter. Descending
		// version order puts the highest version at index 0: versions 1, 3 and 2 yield 3.
		addInactivoRestriction(criteria);
		criteria.addOrder(Order.desc("id.versaoConteudo"));
		List<ColaboradorInfo> colaboradores = criteria.list();
		if (!CollectionUtils.isEmpty(colaboradores))
			return colaboradores.get(0);
		else
			return null;
	}

	public ColaboradorInfo getCidadaoByLogin(String username) {
        Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
        criteria.add(Restrictions.eq("login", username));
        addValidContentRestrictions(criteria);
        addActivoRestriction(criteria);
        // Only external citizen rows qualify: interno E and tipo C.
        criteria.add(Restrictions.eq("interno", "E"));
        criteria.add(Restrictions.eq("tipo", "C"));
        return (ColaboradorInfo) criteria.uniqueResult();
	}

	public ColaboradorInfo getByLoginIgnoreCompany(String username) {
		// Skips addValidContentRestrictions, so dates and company are not checked. uniqueResult
		// throws if more than one active row has this login, for example in two companies.
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("login", username).ignoreCase());
		addActivoRestriction(criteria);
		return (ColaboradorInfo)criteria.uniqueResult();
	}
	
	/**
	 * Standard validity filter: the active flag, a null or past start, a null or future end, and
	 * the session's company. Both date bounds are inclusive.
	 */
	protected void addValidContentRestrictions(Criteria criteria) {
		addActivoRestriction(criteria);
		criteria.add(Restrictions.or(
				Restrictions.isNull("dataInicioConteudo"),
				Restrictions.le("dataInicioConteudo", DateUtils.getInstance().getCurrentTimestamp())
	    ));
		criteria.add(Restrictions.or(
				Restrictions.isNull("dataFimConteudo"),
				Restrictions.ge("dataFimConteudo", DateUtils.getInstance().getCurrentTimestamp())
	    ));
	criteria.add(Restrictions.eq("codEmpresa", getIpdmsSessionContext().getEmpresa()));
	}

	protected void addActivoRestriction(Criteria criteria) {
		criteria.add(Restrictions.eq("activado", "S"));
	}

	protected void addInactivoRestriction(Criteria criteria) {
		criteria.add(Restrictions.eq("activado", "N"));
	}


	public boolean exists(String login) {
		// Zero means there is no content number to exclude, so any valid row with this login
		// counts.
		return exists(login, 0);
	}

	@SuppressWarnings("unchecked")
	public boolean exists(String login, int numeroConteudo) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addValidContentRestrictions(criteria);
		criteria.add(Restrictions.eq("login", login));
		if (numeroConteudo != 0) {
			// Excludes the colaborador's own content number. When colaborador 42 keeps its login,
			// its own rows do not count as a clash.
			criteria.add(Restrictions.ne("id.numeroConteudo", numeroConteudo));
		}
		return CollectionUtils.isNotEmpty(criteria.list());
	}

	@SuppressWarnings("unchecked")
	public boolean isAnswerCorrect(String login, String answer) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addValidContentRestrictions(criteria);
		addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("login", login));
		criteria.add(Restrictions.eq("interno", "E"));
		criteria.add(Restrictions.eq("tipo", "C"));
		// Only the answer is compared ignoring case; the login must match exactly.
		criteria.add(Restrictions.eq("resposta", answer).ignoreCase());
		return CollectionUtils.isNotEmpty(criteria.list());
	}

	@Override
	public Set<Organica> getOrganicasOfColaborador(int numeroConteudo) {
		// If there is no active row, getLatest returns null and the loop below throws. Duplicate
		// organicas across privileges collapse in the set.
		ColaboradorInfo colaboradorInfo = getLatest(numeroConteudo);
		Set<Organica> organicaSet = new HashSet<Organica>();
		for (IpdmsPrivilege privilege : colaboradorInfo.getPrivileges()) {
			organicaSet.add(privilege.getOrganica());
		}
		return organicaSet;
	}

	public ColaboradorInfo getActivo(int numeroconteudo) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
		// No validity or company filter is applied. uniqueResult throws if the number has several
		// active rows.
		return (ColaboradorInfo) criteria.uniqueResult();
	}


    public List<ColaboradorInfo> getSuperioresHierarquicos(ColaboradorInfo colaborador) {
        Set<OrganicaFuncao> organicasFuncoes = null;
        Organica organica = colaborador.getOrganicaPrincipal();
        // Without a principal organica, null is returned rather than an empty list.
        if (organica == null) return null;
        // A colaborador who is the responsavel of their own organica gets the superiors from the
        // parent upward. Anyone else also gets their own organica's responsavel. A department head
        // therefore gets the directorate head and above, while a plain member also gets the
        // department head.
        if (colaborador.getPrivileges().contains(getResponsavel(organica))) {
            if (organica.getParent() != null) {
                // The responsavel of a top-level organica leaves the set null, so the method
                // returns null.
                organicasFuncoes = getResponsavelAndSuperiores(organica.getParent());
            }
        } else {
            organicasFuncoes = getResponsavelAndSuperiores(organica);
        }
        if (organicasFuncoes != null) {
            List<ColaboradorInfo> colaboradores = new ArrayList<ColaboradorInfo>();
            for (OrganicaFuncao organicaFuncao: organicasFuncoes) {
                // Colaboradores are not de-duplicated: someone linked to several of these funcoes
                // appears once per link.
                colaboradores.addAll(organicaFuncao.getColaboradores());
            }
            return colaboradores;
        }
        return null;
    }

    
    @SuppressWarnings("unchecked")
    public Set<ColaboradorInfo> getByOrganica(List<Organica> organicas) {
    Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
    addActivoRestriction(criteria);
    // Matches a permission in any of the given organicas, with only the active filter. The HashSet
    // collapses the repeated instances the join returns.
    criteria.createCriteria(PERMISSOESCOLABORADOR).add(Restrictions.in("id.idOrganica", toIdList(organicas)));
    List<ColaboradorInfo> users = criteria.list();
    Set<ColaboradorInfo> result = new HashSet<ColaboradorInfo>();
    result.addAll(users);
    return result;
    }
    
    private List<Long> toIdList(List<Organica> organicas) {
        List<Long> list = new ArrayList<Long>();
        for (Organica organica: organicas) list.add(Long.valueOf(organica.getId()));
        return list;
    }

    public Pageable<ColaboradorInfo> getByName(String name, OrderBy orderBy, int pageSize) {
        Criteria select = getCriteria();
        addValidContentRestrictions(select);
        addInternoRestriction(select);
        // MatchMode.ANYWHERE wraps the name in wildcards, so "silva" matches "Ana Silva Costa" in
        // any case.
        select.add(Restrictions.like("titulo", name, MatchMode.ANYWHERE).ignoreCase());
        // The count repeats the select's filters so the total equals the number of rows being
        // paged.
        Criteria count = getCriteria();
        addValidContentRestrictions(count);
        addInternoRestriction(count);
        count.add(Restrictions.like("titulo", name, MatchMode.ANYWHERE).ignoreCase());
        addPageable(orderBy, select, count);
        return new HibernateDatabasePageableList<ColaboradorInfo>(select, count, pageSize);
    }

	private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
		if (orderBy != null) {
        	// The caller's order comes first and titulo ascending is always appended. With orderBy
        	// null, results are sorted by titulo only.
        	CriteriaHelper.addOrder(select, orderBy);
        }
		CriteriaHelper.addOrder(select, OrderBy.asc("titulo"));
        // The row-count projection turns the second criteria into a query that returns the total.
        count.setProjection(Projections.rowCount());
        count.setFirstResult(0);
	}
    
    @SuppressWarnings("unchecked")
	public List<ColaboradorInfo> getUsersWhoDelegated(ColaboradorInfo colaborador) {
        Criteria c = getCriteria();
        addValidContentRestrictions(c);
        // Returns the valid colaboradores whose colaboradoresDelegados contain a row with the
        // given colaborador's content number.
        return c.createCriteria("colaboradoresDelegados").
            add(Restrictions.eq("id.numeroConteudo", colaborador.getNumeroConteudo())).list();
    }
	
    @SuppressWarnings("unchecked")
	@Override
    public List<ColaboradorInfo> getByOrganicaFuncao(OrganicaFuncao of) {
        Criteria c = getCriteria();
        addValidContentRestrictions(c);
        c.createCriteria(PERMISSOESCOLABORADOR).add(Restrictions.eq("organicaFuncao", of));
        return c.list();
    }
    
    @SuppressWarnings("unchecked")
    public List<ColaboradorInfo> getAllActiveAndInactive() {
		// No activado filter is applied, so active and inactive colaboradores are both returned,
		// each at its latest version.
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class, "colinfo");
		addLastVersionRestriction(criteria);
		return criteria.list();
	}
    
	@SuppressWarnings("unchecked")
	private void addLastVersionRestriction(Criteria criteria) {
		criteria.add(Restrictions.or(
			Restrictions.isNull("colinfo.dataInicioConteudo"),
			Restrictions.le("colinfo.dataInicioConteudo", DateUtils.getInstance().getCurrentTimestamp())
	    ));
		criteria.add(Restrictions.or(
			Restrictions.isNull("colinfo.dataFimConteudo"),
			Restrictions.ge("colinfo.dataFimConteudo", DateUtils.getInstance().getCurrentTimestamp())
		));
		criteria.add(Restrictions.eq("colinfo.codEmpresa", getIpdmsSessionContext().getEmpresa()));
		DetachedCriteria subCrit = DetachedCriteria.forClass(ColaboradorInfo.class, "colinfos");
		subCrit.add(Property.forName("colinfos.id.numeroConteudo").eqProperty("colinfo.id.numeroConteudo"));
		subCrit.setProjection(Projections.max("colinfos.id.versaoConteudo"));
		criteria.add(Subqueries.propertyIn("colinfo.id.versaoConteudo", subCrit));
	}

	@SuppressWarnings("unchecked")
	public List<ColaboradorInfo> getColaboradoresByEntidadeAssociada(
			Entidade entidade) {
		Criteria criteria = getSession().createCriteria(ColaboradorInfo.class);
		addValidContentRestrictions(criteria);
		criteria.add(Restrictions.eq("entidadeAssociada", entidade));
		return criteria.list();
	}
	
    /**
     * Recursively climbs the parent chain, adding each level's responsavel when one exists and
     * skipping levels without one. The recursion is as deep as the hierarchy.
     */
    private Set<OrganicaFuncao> getResponsavelAndSuperiores(Organica organica) {
        Set<OrganicaFuncao> set = new HashSet<OrganicaFuncao>();
        OrganicaFuncao of = getResponsavel(organica);
        if (of != null) set.add(of);
        if (organica.getParent() != null) set.addAll(getResponsavelAndSuperiores(organica.getParent()));
        return set;
    }
    
    private OrganicaFuncao getResponsavel(Organica organica) {
    	return RepositoryFactory.getOrganicaFuncaoRepository().getResponsavel(organica);
    }

    private IIpdmsSessionContext getIpdmsSessionContext() {
    	return this.ipdmsSessionContext;
    }

	public void saveLegacy(ColaboradorInfo colaborador, int numeroColaboradorLogado) {
		// Evicting first detaches the instance, so the changes below are not flushed as an update
		// of the loaded row. activado S and version 0 are then set before the content repository
		// saves it.
		getSession().evict(colaborador);
		colaborador.setActivado("S");
		colaborador.setVersaoConteudo(0);
		conteudoRepository.saveLegacyConteudo(colaborador, numeroColaboradorLogado);
	}

	@SuppressWarnings("unchecked")
	public Pageable<ColaboradorInfo> getByOrganicas(List<Organica> organicas, OrderBy orderBy, int pageSize) {
		Criteria select = getCriteria();
        addValidContentRestrictions(select);
        addInternoRestriction(select);
        select.add(Restrictions.in("organicaPrincipal", organicas));
        Criteria count = getCriteria();
        addValidContentRestrictions(count);
        addInternoRestriction(count);
        count.add(Restrictions.in("organicaPrincipal", organicas));
		addPageable(orderBy, select, count);
        return new HibernateDatabasePageableList<ColaboradorInfo>(select, count, pageSize);
	}

	@SuppressWarnings("unchecked")
	public Pageable<ColaboradorInfo> getByFuncoes(List<Funcao> funcoes, OrderBy orderBy, int pageSize) {
		DetachedCriteria dc = DetachedCriteria.forClass(ColOrganicaFuncao.class);
        dc.add(Restrictions.in("funcao", funcoes));
        // groupProperty makes the subquery yield each linked content number once, whichever of the
        // funcoes it holds.
        dc.setProjection(Projections.groupProperty("id.numeroConteudo"));
		Criteria select = getCriteria();
        addValidContentRestrictions(select);
        addInternoRestriction(select);
        select.add(Subqueries.propertyIn("id.numeroConteudo", dc));
        Criteria count = getCriteria();
        addValidContentRestrictions(count);
        addInternoRestriction(count);
        count.add(Subqueries.propertyIn("id.numeroConteudo", dc));
		addPageable(orderBy, select, count);
        return new HibernateDatabasePageableList<ColaboradorInfo>(select, count, pageSize);
	}

	@SuppressWarnings("unchecked")
	public Pageable<ColaboradorInfo> getByGrupo(List<Grupo> grupos, OrderBy orderBy, int pageSize) {
		DetachedCriteria dc = DetachedCriteria.forClass(ColaboradorInfo.class);
        // The subquery keeps content numbers belonging to any of the given groups, matched by
        // group id.
        dc.createCriteria("grupos").add(Restrictions.in("id", toGroupIdList(grupos)));
        dc.setProjection(Projections.groupProperty("id.numeroConteudo"));
		Criteria select = getCriteria();
        addValidContentRestrictions(select);
        addInternoRestriction(select);
        select.add(Subqueries.propertyIn("id.numeroConteudo", dc));
        Criteria count = getCriteria();
        addValidContentRestrictions(count);
        addInternoRestriction(count);
        count.add(Subqueries.propertyIn("id.numeroConteudo", dc));
		addPageable(orderBy, select, count);
        return new HibernateDatabasePageableList<ColaboradorInfo>(select, count, pageSize);
	}

	private void addInternoRestriction(Criteria criteria) {
		criteria.add(Restrictions.eq("interno", "I"));
	}

	private List<Long> toGroupIdList(List<Grupo> grupos) {
		List<Long> list = new ArrayList<Long>();
		for (Grupo grupo: grupos) list.add(Long.valueOf(grupo.getId()));
		return list;
	}
	

}
