/*
 * Lists the ColOrganicaFuncao links of one Organica, using the generic entity repository's
 * criteria.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.IColOrganicaFuncaoRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * repository for getting {@link ColOrganicaFuncao} entity instances.
 */
public class ColOrganicaFuncaoRepository extends GenericPersistentEntityRepository<ColOrganicaFuncao, ColOrganicaFuncao.Id> implements IColOrganicaFuncaoRepository
{

	public ColOrganicaFuncaoRepository(SessionFactory sessionFactory)
	{
		super(sessionFactory, ColOrganicaFuncao.class);
	}
	
	@SuppressWarnings("unchecked")
	public List<ColOrganicaFuncao> getByOrganica(Organica organica) {
		Criteria criteria = getCriteria();
		// Filters on the idOrganica part of the composite id, so every link of that Organica is
		// returned. A null organica throws here.
		criteria.add(Restrictions.eq("id.idOrganica", organica.getId()));
		return criteria.list();
	}

}
