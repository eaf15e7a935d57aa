/*
 * Looks up the single Numeracao configured for a numbering type, on top of the generic repository
 * keyed by String ids.
 */
package com.ixberex.ipdms.persistence.core.repository.hibernate;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.core.Numeracao;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class NumeracaoRepository extends GenericPersistentEntityRepository<Numeracao,String>
		implements INumeracaoRepository {

	private static final Log log = LogFactory.getLog(NumeracaoRepository.class);

	public NumeracaoRepository(SessionFactory sessionFactory) {
		super(sessionFactory,Numeracao.class);
	}
	
	@Override
	public Numeracao getNumeracaoByTipo(String tipo) {
		List<Numeracao> list = getCriteria().add(Restrictions.eq("tipoNumeracao", tipo)).list();
		// All rows with the type are loaded and counted: none gives null, two or more raise
		// BadConfigurationException because the type must be unique, and exactly one is returned.
		if (list.isEmpty()) {
			return null;
		} else if (list.size() > 1) {
			throw new BadConfigurationException("Numeracao with tipo  " + tipo + " is duplicated.");
		} else {
			return list.get(0);
		}
	}


}
