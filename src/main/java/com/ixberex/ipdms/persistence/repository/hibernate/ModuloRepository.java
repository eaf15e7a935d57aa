/*
 * Resolves Modulo records for permission checks. getAllOfUser loads every module with getAll() and
 * filters them in memory against the collaborator's privileges. Its boolean overload narrows that
 * result further by the pesquisa flag. getByQName and getByPermission filter in the database
 * instead.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IModuloRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ModuloRepository extends GenericPersistentEntityRepository<Modulo, Long> implements IModuloRepository {

	/**
	 * Constructor.
	 * 
	 * @param sessionFactory The current session factory.
	 */
	public ModuloRepository(SessionFactory sessionFactory) {
		super(sessionFactory, Modulo.class);
	}
	
	public List<Modulo> getAllOfUser(ColaboradorInfo colaborador) {
		List<Modulo> allModulos = getAll();
		List<Modulo> modulosFiltados = new ArrayList<Modulo>();
		for(Modulo modulo : allModulos) {
			// A module with no permissions is never returned. containsAny compares elements with
			// equals. For example, permissions {A, B} and privileges {B, C} match on B, so that
			// module is kept.
			if(CollectionUtils.isNotEmpty(modulo.getPermissoesModulo()) 
					&& CollectionUtils.containsAny(modulo.getPermissoesModulo(),colaborador.getPrivileges())) {
				modulosFiltados.add(modulo);
			}
		}
		return modulosFiltados;
	}

	public List<Modulo> getAllOfUser(ColaboradorInfo colaborador, boolean isPesquisa) {
		List<Modulo> modulos = new ArrayList<Modulo>();
		List<Modulo> allOfUser = getAllOfUser(colaborador);
		
		for (Modulo m : allOfUser) {
			// Exact comparison: true keeps only pesquisa modules and false keeps only the others.
			if (m.isPesquisa() == isPesquisa) {
				modulos.add(m);
			}
		}
		
		return modulos;
	}
	
	public Modulo getByQName(String qname) {
		// When no module has this qname, uniqueResult gives null, and that null becomes
		// PersistentObjectNotFoundException. Callers therefore never receive null. More than one
		// match makes Hibernate throw instead.
		Modulo m = (Modulo) getCriteria().add(Restrictions.eq("qname", qname)).uniqueResult();
		if (m == null) {
			throw new PersistentObjectNotFoundException(getType(),  "qname", qname);
		}
		
		return m;
	}
	
	@Override
	public List<Modulo> getByPermission(IpdmsPrivilege privilege) {
		Criteria criteria = getCriteria();
		// Joins the permissoesModulo collection and keeps modules holding a permission whose
		// organica and funcao both equal those of the privilege.
		criteria.createCriteria("permissoesModulo").add(Restrictions.and(Restrictions.eq("organica", privilege.getOrganica()),Restrictions.eq("funcao", privilege.getFuncao())));
				
		return criteria.list();
	}
	
}
