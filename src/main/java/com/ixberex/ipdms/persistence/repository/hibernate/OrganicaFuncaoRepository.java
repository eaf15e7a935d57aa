/*
 * Manages OrganicaFuncao pairs keyed by organica id and funcao id. The list queries share
 * getCriteriaWithActiveFlag, which joins the organica association and keeps only pairs whose
 * organica is active. Single lookups by id or uuid skip that check. The three injected
 * repositories serve only isBeingUsed, which reports whether any etapa, colaborador or modulo
 * still refers to a pair.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IModuloRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;

import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class OrganicaFuncaoRepository extends GenericPersistentEntityRepository<OrganicaFuncao, OrganicaFuncao.Id> implements IOrganicaFuncaoRepository {

	private final IEtapaRepository etapaRepository;
	private final IColaboradorRepository colaboradorRepository;
	private final IModuloRepository moduloRepository;
	
	/**
	 * Constructor.
	 * 
	 * @param sessionFactory hibernate session factory.
	 */
	public OrganicaFuncaoRepository(
			SessionFactory sessionFactory, 
			IEtapaRepository etapaRepository, 
			IColaboradorRepository colaboradorRepository,
			IModuloRepository moduloRepository) {
		super(sessionFactory, OrganicaFuncao.class);
		this.etapaRepository = etapaRepository;
		this.colaboradorRepository = colaboradorRepository;
		this.moduloRepository = moduloRepository;
	}

	/**
	 * Builds the composite id from the two numbers and defers to the inherited get. No active
	 * check applies here.
	 */
	public OrganicaFuncao get(long idOrganica, long idFuncao) {
		return get(new OrganicaFuncao.Id(idOrganica, idFuncao));
	}
	
	@Override
	public List<OrganicaFuncao> getAll() {
		// Overrides the inherited getAll so that pairs belonging to inactive organicas are left
		// out.
		return getCriteriaWithActiveFlag().list();
	}

	public List<OrganicaFuncao> getByFuncao(long idFuncao) {
		// Filters on the idFuncao part of the composite key, among pairs whose organica is active.
		return getCriteriaWithActiveFlag()
				.add(Restrictions.eq("id.idFuncao", idFuncao))
				.list();
	}

	@Override
	public List<OrganicaFuncao> getByOrganica(long idOrganica) {
		return getCriteriaWithActiveFlag()
				.add(Restrictions.eq("id.idOrganica", idOrganica))
				.list();
	}

	private Criteria getCriteriaWithActiveFlag() {
		Criteria c = getCriteria();
		// The sub-criteria joins organica, so the active restriction applies to the joined
		// organica rather than to the pair itself.
		c.createCriteria("organica").add(Restrictions.eq("active", Boolean.TRUE));
		return c;
	}

	@Override
	public OrganicaFuncao getResponsavel(Organica organica) {
		// Uses the id of the organica's responsavel as the funcao id. organica.getResponsavel()
		// must therefore not be null.
		return get(organica.getId(), organica.getResponsavel().getId());
	}
	
	public OrganicaFuncao getByUUID(UUID uuid) {
		// Returns null when no pair has this uuid. More than one match makes uniqueResult throw.
		return (OrganicaFuncao) getCriteria().add(Restrictions.eq("uuid", uuid)).uniqueResult();
	}
	
	public OrganicaFuncao loadByUUID(UUID uuid) {
		// Runs the same lookup as getByUUID, but turns absence into
		// PersistentObjectNotFoundException.
		OrganicaFuncao of = getByUUID(uuid);
		if (of == null) {
			throw new PersistentObjectNotFoundException(getType(),  "uuid: " + uuid);
		}
		
		return of;
	}

	public boolean isBeingUsed(Organica o, Funcao f) {
		OrganicaFuncao of = get(o.getId(), f.getId());
		boolean isBeingUsed = false;
		
		// When get finds no pair, the combination counts as unused and false is returned.
		if (of != null) {
			isBeingUsed = isBeingUsed(of);
		}
		
		return isBeingUsed;
	}
	
	public boolean isBeingUsed(OrganicaFuncao of) {
		// Checks etapas, then colaboradores, then modulos. Once one query returns rows, the later
		// ones are not run. The pair is unused only when all three come back empty.
		return CollectionUtils.isNotEmpty(etapaRepository.getByPermission(of)) 
				|| CollectionUtils.isNotEmpty(colaboradorRepository.getByOrganicaFuncao(of)) 
				|| CollectionUtils.isNotEmpty(moduloRepository.getByPermission(of));
	}
	
}
