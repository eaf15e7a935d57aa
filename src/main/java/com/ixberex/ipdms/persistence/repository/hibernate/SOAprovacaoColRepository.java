/*
 * Loads approval content (SOAprovacaoCol) either by content number and version or as a list
 * filtered by the inherited valid-content restrictions.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.persistence.repository.ISOAprovacaoColRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

import org.hibernate.Criteria;

public class SOAprovacaoColRepository extends ConteudoExtendedRepository implements ISOAprovacaoColRepository {

	@Override
	public SOAprovacaoCol get(int numeroConteudo, int versaoConteudo) {
		// The entity's key is the composite content id, so number and version must both match; the
		// template's get returns null when no such row exists.
		Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
		return (SOAprovacaoCol) getHibernateTemplate().get(SOAprovacaoCol.class, id);
	}

	@Override
	public List<SOAprovacaoCol> getAll() {
		Criteria criteria = getSession().createCriteria(SOAprovacaoCol.class);
		addValidContentRestrictions(criteria);
		return criteria.list();
	}

}
