/*
 * Finds NumeracaoSelector rows by numbering type and selector value, either for the selector of
 * the current calendar year or for an explicit selector. The two lookups handle duplicates
 * differently: the year-based one counts matches and throws BadConfigurationException, while the
 * explicit one relies on Hibernate's uniqueResult.
 */
package com.ixberex.ipdms.persistence.core.repository.hibernate;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.core.NumeracaoSelector;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class NumeracaoSelectorRepository extends GenericPersistentEntityRepository<NumeracaoSelector,String>
        implements INumeracaoSelectorRepository {

    private static final Log LOG = LogFactory.getLog(NumeracaoSelectorRepository.class);

    public NumeracaoSelectorRepository(SessionFactory sessionFactory) {
        super(sessionFactory,NumeracaoSelector.class);
    }

    @Override
    public void save(NumeracaoSelector numeracaoSelector) {
        super.save(numeracaoSelector);
    }

    @Override
    public NumeracaoSelector getNumeracaoByTipo(String tipo) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("tipoNumeracao", tipo));
        // The year comes from Calendar in the default time zone and is cast to long so it matches
        // the long selector passed to getNumeracao; an entry for the type under an earlier year is
        // not found.
        criteria.add(Restrictions.eq("selectornumeracao", (long) Calendar.getInstance().get(Calendar.YEAR)));
        List<NumeracaoSelector> list = criteria.list();
        if (list.isEmpty()) {
            return null;
        } else if (list.size() > 1) {
            LOG.debug("Numeracao with tipo  " + tipo + " is duplicated.");
            throw new BadConfigurationException("Numeracao with tipo  " + tipo + " is duplicated.");
        } else {
            return list.get(0);
        }
    }

    @Override
    public NumeracaoSelector getNumeracao(String tipo, long selector) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("tipoNumeracao", tipo));
        criteria.add(Restrictions.eq("selectornumeracao", selector));

        // uniqueResult returns null when nothing matches and throws Hibernate's
        // NonUniqueResultException, not BadConfigurationException, when several rows match.
        return (NumeracaoSelector) criteria.uniqueResult();
    }




}
