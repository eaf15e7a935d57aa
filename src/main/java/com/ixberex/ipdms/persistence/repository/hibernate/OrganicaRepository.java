/*
 * Reads and writes organisational units (Organica) through Hibernate Criteria queries and keeps
 * deletions as a flag rather than a row removal. Queries that take an "only active" path add the
 * same active = true restriction through addValidConstraintToCriteria. The two injected
 * repositories are used for lookups this class cannot make on its own: processes to find units
 * that own one, and stored unit/function links to clean up before a save. Before each save,
 * removerAssociacoesOrfas empties the child collections of links whose function the unit no longer
 * lists, and only then does the entity go to merge or save.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class OrganicaRepository extends GenericPersistentCrossSystemEntityRepository<Organica, Long> implements IOrganicaRepository {

	/**
	 * Property name used by the case-insensitive substring search in getByDesignacao.
	 */
	private static final String FIELD_DESIGNACAO="designacao";

	// Repositories
	private final IProcessoRepository processoRepository;
	private final IOrganicaFuncaoRepository organicaFuncaoRepository;

	public OrganicaRepository(SessionFactory sessionFactory, IOrganicaFuncaoRepository organicaFuncaoRepository, IProcessoRepository processoRepository) {
		super(sessionFactory, Organica.class);
		this.organicaFuncaoRepository=organicaFuncaoRepository;
		this.processoRepository=processoRepository;
	}

	@Override
	public List<Organica> getRootNodes() {
		return getRootNodes(false);
	}

	@Override
	public List<Organica> getActiveRootNodes() {
		return getRootNodes(true);
	}

	/**
	 * Root units are those whose parent is null; the active filter is added only when onlyActive
	 * is set.
	 */
	private List<Organica> getRootNodes(boolean onlyActive) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.isNull("parent"));
		if (onlyActive)
			addValidConstraintToCriteria(criteria);
		return criteria.list();
	}

	@Override
	public List<Organica> getAllActive() {
		Criteria criteria = this.getCriteria();
		addValidConstraintToCriteria(criteria);
		return criteria.list();
	}

	@Override
	public Set<Organica> getByColaboradorResponsavel(ColaboradorInfo colaboradorResponsavel, Date startDate, Date endDate) {
		Set<Organica> organicas = new HashSet<>();
		if (colaboradorResponsavel == null)
			return organicas;

		Criteria criteria = getSession().createCriteria(ColOrganicaFuncao.class);
		criteria.add(Restrictions.eq("colaborador", colaboradorResponsavel));
		// An assignment with no end date counts as still running, so it always passes the start
		// bound; for example startDate 10 March keeps assignments ending on or after 10 March or
		// never ending.
		if (startDate != null){
			Calendar beginCalendar = Calendar.getInstance();
			beginCalendar.setTime(startDate);
			criteria.add(Restrictions.or(Restrictions.ge("fim", beginCalendar), Restrictions.isNull("fim")));
		}
		// Likewise an assignment with no start date passes the end bound, so the two checks
		// together select any assignment overlapping the requested range.
		if (endDate != null){
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDate);
			criteria.add(Restrictions.or(Restrictions.le("inicio", endCalendar), Restrictions.isNull("inicio")));
		}
		List<ColOrganicaFuncao> cofs = criteria.list();
		for (ColOrganicaFuncao cof : cofs){
			// Keeps only rows whose function is the one set as responsible on that unit; other
			// functions the collaborator holds there are ignored.
			if (cof.getFuncao().equals(cof.getOrganica().getResponsavel())){
				if (!organicas.contains(cof.getOrganica()))
					organicas.add(cof.getOrganica());
			}
		}
		return organicas;
	}
	
	@Override
	public List<Organica> getOrganicasComProcessosConfigurados(boolean historico) {

		List<Processo> processos=processoRepository.getAll();
		List<Organica> organicas=new ArrayList<>();
		// A null process list yields an empty result instead of an exception.
		if (processos!=null) {
			for (Processo processo : processos) {
				if (!organicas.contains(processo.getOrganicaPrincipal())) {
					if (!historico && processo.getOrganicaPrincipal().isActive())
						organicas.add(processo.getOrganicaPrincipal());
					else if (historico)
						organicas.add(processo.getOrganicaPrincipal());
				}
			}
		}
		return organicas;
	}

	private void addValidConstraintToCriteria(Criteria criteria) {
		criteria.add(Restrictions.eq("active", Boolean.TRUE));
	}

	@Override
	public void save(Organica entity) {
		this.removerAssociacoesOrfas(entity);
		if (entity.getId() > 0)
			super.merge(entity);
		else
			super.save(entity);
	}

	/**
	 * Loads the stored unit/function links for this unit's id and, for each link whose function is
	 * missing from the unit's current function set, clears its steps, collaborators and modules.
	 * For example, stored links for functions A and B with the unit now listing only A leaves A
	 * untouched and empties B's three collections. An empty or null current set clears every
	 * stored link.
	 */
	private void removerAssociacoesOrfas(Organica organica){
		List<OrganicaFuncao> organicasFuncoes = this.organicaFuncaoRepository.getByOrganica(organica.getId());
		if (CollectionUtils.isEmpty(organicasFuncoes))
			return;
		for (OrganicaFuncao orgFunc : organicasFuncoes) {
			Set<Funcao> funcoes = organica.getFuncoes();
			if (CollectionUtils.isEmpty(funcoes) || !funcoes.contains(orgFunc.getFuncao())) {
				if (CollectionUtils.isNotEmpty(orgFunc.getEtapas()))
					orgFunc.getEtapas().clear();
				if (CollectionUtils.isNotEmpty(orgFunc.getColaboradores()))
					orgFunc.getColaboradores().clear();
				if (CollectionUtils.isNotEmpty(orgFunc.getModulos()))
					orgFunc.getModulos().clear();
			}
		}
	}

	@Override
	public Organica getBySigla(String sigla) {
		Criteria criteria = getCriteria();
		addValidConstraintToCriteria(criteria);
		criteria.add(Restrictions.eq("sigla", sigla));
		return (Organica)criteria.uniqueResult();
	}

	@Override
	public List<Organica> getByDesignacao(String designacao) {
		Criteria criteria = getCriteria();
		addValidConstraintToCriteria(criteria);
		// MatchMode.ANYWHERE wraps the value as %value%, so "fin" matches "Finanças" and "Gabinete
		// Financeiro" regardless of case.
		criteria.add(Restrictions.like(FIELD_DESIGNACAO, designacao, MatchMode.ANYWHERE).ignoreCase());
		return criteria.list();
	}

	@Override
	public void delete(Organica entity) {
		entity.setActive(false);
	}
}
