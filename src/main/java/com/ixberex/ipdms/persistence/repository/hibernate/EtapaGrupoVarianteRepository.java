/*
 * Queries EtapaGrupoVariante link rows, whose composite id pairs an Etapa with a GrupoVariante.
 * Lookups filter on one or both parts of that id through the id.etapa and id.grupoVariante paths.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaGrupoVariante;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.persistence.repository.IEtapaGrupoVarianteRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class EtapaGrupoVarianteRepository extends
		GenericPersistentEntityRepository<EtapaGrupoVariante, EtapaGrupoVariante.Id> implements
		IEtapaGrupoVarianteRepository {

	public EtapaGrupoVarianteRepository(SessionFactory sessionFactory) {
		super(sessionFactory, EtapaGrupoVariante.class);
	}

	public List<EtapaGrupoVariante> getByEtapa(Etapa etapa) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.eq("id.etapa", etapa));
		return criteria.list();
	}

	public List<EtapaGrupoVariante> getByGrupoVariante(GrupoVariante gv) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.eq("id.grupoVariante", gv));
		return criteria.list();
	}

	/**
	 * Both id parts together identify one row, so uniqueResult is used and null is returned when
	 * the pair is not linked.
	 */
	public EtapaGrupoVariante getByGrupoVarianteAndEtapa(GrupoVariante gv,
			Etapa etapa) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.eq("id.grupoVariante", gv));
		criteria.add(Restrictions.eq("id.etapa", etapa));
		return (EtapaGrupoVariante) criteria.uniqueResult();
	}

}
