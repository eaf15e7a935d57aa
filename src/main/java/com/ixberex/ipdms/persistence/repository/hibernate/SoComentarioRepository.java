/*
 * Queries SoComentario rows, either by one nid or by all nids that the SoLog repository records
 * for an online service's content number. Local rows are those whose remoteSystem is null. The nid
 * and nid-plus-colaborador lookups always apply that filter, while the service lookup applies it
 * only when asked.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.ISoComentarioRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of ISoComentarioRepository
 *
 */
public class SoComentarioRepository extends GenericPersistentEntityRepository<SoComentario, Long>  implements ISoComentarioRepository {
    private static final Log log = LogFactory.getLog(SoComentarioRepository.class);
    private final ISoLogRepository sologRepository;

    /**
     * The SoLog repository is injected because the service-based lookup first resolves nids
     * through it.
     */
    public SoComentarioRepository(SessionFactory sessionFactory, ISoLogRepository sologRepository) {
           super(sessionFactory, SoComentario.class);
           this.sologRepository = sologRepository;
    }

    public List<SoComentario> getByNid(Integer nid) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("nid", nid));
        addLocalSystemRestriction(criteria);
        return criteria.list();
    }

    public List<SoComentario> getByNidandColaborador(Integer nid, ColaboradorInfo col) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("colaborador", col));
        criteria.add(Restrictions.eq("nid", nid));
        addLocalSystemRestriction(criteria);

        return criteria.list();
   }

    public List<SoComentario> getByServicoOnline(ServicoOnline servicoOnline) {
        return getByServicoOnline(servicoOnline, false);
    }

    /**
     * Runs two queries: first the log entries for the service's content number, then one in-query
     * over the nids collected from them. For example, log entries with nids 7 and 9 give nid in
     * (7, 9). Returns null, not an empty list, when no log entry exists, which also means the
     * in-restriction never gets an empty list.
     */
    public List<SoComentario> getByServicoOnline(ServicoOnline servicoOnline, boolean onlyLocal) {
        //retrieve the log Entries from the SoLogRepository
        List<SoLog> logEntries = sologRepository.getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo());

        if( logEntries.isEmpty() ) return null;

        List<Integer> nids = new ArrayList<Integer>();

        for (SoLog soLog : logEntries) {
            nids.add(soLog.getNid());
        }

        Criteria criteria = getCriteria();
        criteria.add(Restrictions.in("nid", nids));

        if(onlyLocal) {
            addLocalSystemRestriction(criteria);
        }

        return criteria.list();
    }

    private Criteria addLocalSystemRestriction(Criteria c) {
        return c.add(Restrictions.isNull("remoteSystem"));
    }
}
