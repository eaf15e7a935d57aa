/*
 * Reads SoLog entries keyed by nid, content number (numeroconteudo), version, movement type,
 * stage, assigned user or item key. Open entries have a null enddate; some queries also require a
 * begindate, a null result, or a null remoteSystem, which marks local rows. Some methods turn log
 * rows into other entities: the current stage through IEtapaRepository and the owning online
 * services through IServicoOnlineRepository, each taking the latest version for a content number.
 * Paging builds parallel select and count criteria and hands them to
 * HibernateDatabasePageableList.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of ISoLogRepository
 *
 */
public class SoLogRepository 
        extends GenericPersistentEntityRepository<SoLog, Integer>  
        implements ISoLogRepository {
        
    private static final Log log = LogFactory.getLog(SoLogRepository.class);
    private final IServicoOnlineRepository soRepository;
    private final IEtapaRepository etapaRepository;

    
    /**
     * The two repositories are used only to resolve the latest Etapa and ServicoOnline for content
     * numbers found in log rows.
     */
    public SoLogRepository(SessionFactory sessionFactory, IServicoOnlineRepository soRepository, IEtapaRepository etapaRepository) {
           super(sessionFactory, SoLog.class);
           this.soRepository = soRepository;
           this.etapaRepository = etapaRepository;
    }


    /**
     * Restricted to local rows. uniqueResult returns null when none matches and throws if more
     * than one local row shares the nid.
     */
    public SoLog getByNid(int nid ){
        Criteria criteria = getCriteria();
        criteria.add( Restrictions.eq("nid", nid));
        criteria.add( Restrictions.isNull("remoteSystem"));
        return (SoLog) criteria.uniqueResult();
    }

    /**
     * Turns the null result of getByNid into a PersistentObjectNotFoundException naming the entity
     * class, the nid field and its value.
     */
    public SoLog loadByNid(int nid) {
        SoLog s = getByNid(nid);

        if(s == null)
            throw new PersistentObjectNotFoundException(SoLog.class,
                    "nid", String.valueOf(nid));

        return s;
    }

    /**
     * Finds the single open, local entry for one service version and movement type; uniqueResult
     * throws if several such entries are open at once.
     */
    public SoLog getBySOAndTipoMovimento(
            int numeroConteudo, int versaoConteudo, TipoMovimento tm) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("numeroconteudo", numeroConteudo));
        criteria.add(Restrictions.eq("versaoconteudo", versaoConteudo));
        criteria.add(Restrictions.eq("tipomovimento", tm));
        criteria.add(Restrictions.isNull("enddate"));
        criteria.add( Restrictions.isNull("remoteSystem"));

        return (SoLog) criteria.uniqueResult();
    }

    /**
     * Devolve os SoLogs de um serviço online cujo tipo de movimento é de suspensão.
     */
    public List<SoLog> getAllBySOAndTipoMovimentoSuspended(int numeroConteudo, int versaoConteudo) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("numeroconteudo", numeroConteudo));
        criteria.add(Restrictions.eq("versaoconteudo", versaoConteudo));
        // Joins tipomovimento so the filter applies to the movement type's suspend flag. Closed
        // and remote entries are included.
        criteria.createCriteria("tipomovimento")
                .add(Restrictions.eq("suspend", Boolean.TRUE));

        return criteria.list();
    }

    /**
     * Devolve uma lista de SoLogs que estao atribuidos a um dado user
     * 
     * @param assinedUser - login do utilizador.
     */
    public List<SoLog> getAllByAssignedUser(String assinedUser){
        Criteria criteria = getCriteria();
        // Upper-cases the login before comparing, so a match needs the stored assigneduser in
        // upper case. A null login throws NullPointerException.
        criteria.add(Restrictions.eq("assigneduser", assinedUser.toUpperCase()));
        criteria.add(Restrictions.isNull("enddate"));
        return criteria.list();
    }

    /**
     * Unlike getBySOAndTipoMovimento, returns every matching entry, whether open or closed, local
     * or remote.
     */
    public List<SoLog> getAllBySOAndTipoMovimento(
            int numeroConteudo, int versaoConteudo, TipoMovimento tm) {

            Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("numeroconteudo", numeroConteudo));
            criteria.add(Restrictions.eq("versaoconteudo", versaoConteudo));
            criteria.add(Restrictions.eq("tipomovimento", tm));
            
            return criteria.list();
    }

    /**
     * assignUser, its login and etapa are all read before the query runs, so each must be
     * non-null.
     */
    public List<SoLog> getBySOAndTipoMovimentoAndColaboradorAndEtapa(int numeroConteudo, TipoMovimento tm, ColaboradorInfo assignUser,
                                                                    Etapa etapa) {
       Criteria criteria = getCriteria();
       criteria.add( Restrictions.eq("numeroconteudo",numeroConteudo));
       criteria.add(Restrictions.eq("assigneduser", assignUser.getLogin().toUpperCase()));
       criteria.add(Restrictions.eq("etapa.id.numeroConteudo", etapa.getNumeroConteudo()));
       criteria.add(Restrictions.eq("tipomovimento", tm));
       criteria.add(Restrictions.isNull("enddate"));
       criteria.add( Restrictions.isNull("remoteSystem"));

       return criteria.list();
    }

    public Etapa getEtapaActual(Integer numeroProcesso) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("numeroconteudo", numeroProcesso));
        addOpenEntries(criteria);
        // Descending begindate order makes element 0 the most recently started open local entry.
        // Its stage's content number is then resolved to the latest Etapa version, and null is
        // returned when no such entry exists.
        criteria.addOrder(Order.desc("begindate")); 
        criteria.add( Restrictions.isNull("remoteSystem"));

        List<SoLog> logEntries = criteria.list();

        if (logEntries.size() > 0) {
            return etapaRepository.getLatest(logEntries.get(0).getEtapa().getNumeroConteudo());
        } else {
            return null;
        }
    }

    public String getDesignacaoEtapaActual(Integer numeroProcesso) {
        Etapa etapa = getEtapaActual(numeroProcesso);
        // Maps a missing current stage to an empty string instead of null.
        return (etapa != null) ? etapa.getTitulo() : "" ;
    }

    public String getDesignacaoEtapaFromNid(Integer nid) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("nid", nid));
        // Matches every row with this nid, including remote ones. No order is set, so with several
        // rows the first one returned wins, and its stage description (not its title) is used.
        List<SoLog> logEntries = criteria.list();

        if (logEntries.size() > 0) {
            return logEntries.get(0).getEtapa().getDescricao();
        } else {
            log.info("Impossivel obter a designacao da etapa actual para o nid "+ nid);
            return "";
        }
    }

    public List<SoLog> getLogEntriesFromNid(Integer nid) {
        final Criteria criteria = getSession().createCriteria( SoLog.class );
        criteria.add(Restrictions.eq("nid", nid));
        return criteria.list();
    }

    public SoLog getLogEntrie2Respond(Integer nid) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("nid", nid));
        criteria.add(Restrictions.isNull("enddate"));
        criteria.add(Restrictions.isNull("result"));
        criteria.add( Restrictions.isNull("remoteSystem"));

        // An entry awaiting a response is open (no enddate), has no result yet and is local;
        // uniqueResult throws if more than one such entry shares the nid.
        return (SoLog) criteria.uniqueResult();
    }


    public List<SoLog> getLogEntrie2RespondFromServicoOnline(Integer numeroConteudo) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("numeroconteudo", numeroConteudo));
        criteria.add(Restrictions.isNull("enddate"));
        criteria.add(Restrictions.isNull("result"));
        criteria.add( Restrictions.isNull("remoteSystem"));

        return criteria.list();
    }

    public ServicoOnline getProcessoFromNid(Integer nid) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("nid", nid));
        List<SoLog> logEntries = new ArrayList<SoLog>();

        // A query failure is logged and treated as no rows, so the method returns null instead of
        // propagating the exception.
        try {
            logEntries = criteria.list();
        }
        catch( Exception e){
            log.error("Error getting process with nid " + nid, e );
        }

        if (logEntries.size() > 0) {
            // Only the first row's content number is used, and it is resolved to the latest
            // ServicoOnline version.
            return soRepository.getLatest(logEntries.get(0).getNumeroconteudo());
        } else {
            return null;
        }
    }

    /**
     * An open entry has been started (begindate set) and has not yet ended (enddate null).
     */
    private void addOpenEntries(Criteria criteria) {
        criteria.add(Restrictions.isNotNull("begindate"));
        criteria.add(Restrictions.isNull("enddate"));
    }

    @Override
    public List<SoLog> getLogEntriesFromNumeroConteudo(Integer numeroConteudo) {
        Criteria criteria = getLogEntriesFromNumeroConteudoCriteria(numeroConteudo);
        return criteria.list();
    }

    /**
     * Shared base ordered by ascending begindate, so getClosedByNumeroConteudo gets the same
     * chronological order with an extra enddate filter.
     */
    private Criteria getLogEntriesFromNumeroConteudoCriteria(Integer numeroConteudo) {
        Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("numeroconteudo", numeroConteudo));
        criteria.addOrder(Order.asc("begindate"));
        return criteria;
    }
    
    public List<SoLog> getLogEntriesFromConteudoAndEtapa(Integer numeroConteudo, Integer etapa) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("numeroconteudo", numeroConteudo));
        criteria.add(Restrictions.eq("etapa.id.numeroConteudo", etapa));
        criteria.addOrder(Order.asc("begindate"));
        return criteria.list();
    }

    public List<SoLog> getLogEntriesFromItemKey(String itemKey) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("itemkey", itemKey));
        criteria.addOrder(Order.asc("begindate"));
        return criteria.list();
    }

    /**
     * One ServicoOnline is added per open entry, so a service with several open entries in this
     * stage appears once per entry. Each lookup is a separate getLatest call.
     */
    public List<ServicoOnline> getProcessosInEtapa(Etapa etapa) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add( Restrictions.eq("etapa", etapa) );
        addOpenEntries(criteria);

        List<SoLog> logEntries = criteria.list();
        List<ServicoOnline> processos = new ArrayList<ServicoOnline>();

        for (SoLog log : logEntries) {
            processos.add(soRepository.getLatest(log.getNumeroconteudo()));
        }

        return processos;
    }

    /**
     * Collects, as strings, the nids of a process's open, unanswered local entries; returns an
     * empty list, not null, when none match.
     */
    public List<String> getNidEtapaActual(Integer numeroProcesso) {
        final Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("numeroconteudo", numeroProcesso));
        criteria.add(Restrictions.isNotNull("nid"));
        criteria.add(Restrictions.isNull("enddate"));
        criteria.add(Restrictions.isNull("result"));
        criteria.add( Restrictions.isNull("remoteSystem"));


        List<SoLog> logEntries = criteria.list();
        List<String> nids = new ArrayList<String>();

        if(CollectionUtils.isNotEmpty(logEntries)){
            for(SoLog soLog : logEntries)
                nids.add(soLog.getNid().toString());
        }
        return nids;
    }

    /**
     * Here open means only that enddate is null; begindate, result and remoteSystem are not
     * checked.
     */
    public List<SoLog> getOpenEntriesByRole(String group) {
        Criteria criteria = getByGroup(group);
        criteria.add(Restrictions.isNull("enddate"));
        return criteria.list();
    }

    public List<SoLog> getEntriesByRole(String group) {
        Criteria criteria = getByGroup(group);
        return criteria.list();
    }

    /**
     * Returns a process's local entries of one movement type that are open and still have no
     * result, across every version because no versaoconteudo filter is set.
     */
    public List<SoLog> getOpenEntriesBySOAndTipoMovimento(Integer numeroProcesso, TipoMovimento tm) {
        Criteria criteria = getCriteria();

        criteria.add( Restrictions.eq("numeroconteudo", numeroProcesso));
        criteria.add(Restrictions.eq("tipomovimento", tm));
        criteria.add(Restrictions.isNull("enddate"));
        criteria.add(Restrictions.isNull("result"));
        criteria.add( Restrictions.isNull("remoteSystem"));

        return criteria.list();
    }

    /**
     * Compares assigneduser with the group string exactly as given, without the upper-casing
     * applied to user logins.
     */
    private Criteria getByGroup(String group) {
        Criteria criteria = getSession().createCriteria(SoLog.class);
        criteria.add(Restrictions.eq("assigneduser", group));
        return criteria;
    }

    public List<SoLog> getClosedByNumeroConteudo( Integer numeroConteudo ){
        Criteria criteria = getLogEntriesFromNumeroConteudoCriteria(numeroConteudo);
        criteria.add(Restrictions.isNotNull("enddate"));
        return criteria.list();
    }

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.persistence.repository.ISoLogRepository#getSoLogsBySO(com.ixberex.ipdms.domain.entity.ServicoOnline, com.ixberex.ipdms.integration.hibernate.util.OrderBy, int)
     */
    public Pageable<SoLog> getSoLogsBySO(final ServicoOnline servicoOnline, final OrderBy orderBy, int pageSize) {
        Criteria select = getBySOCriteria(servicoOnline);
        Criteria count = getBySOCriteria(servicoOnline);

        addPageable(orderBy, select, count);

        return new HibernateDatabasePageableList<SoLog>(select, count, pageSize);
    }

    /**
     * A null orderBy is allowed here and leaves the select unordered. The count always gets the
     * rowCount projection and starts at row 0.
     */
    private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
        if (orderBy != null) {
            CriteriaHelper.addOrder(select, orderBy);
        }

        count.setProjection(Projections.rowCount());
        count.setFirstResult(0);
    }

    private Criteria getBySOCriteria(ServicoOnline servicoOnline) {
        Criteria criteria = getCriteria();

        // Filters only by the service id's numeroConteudo, so entries of any ServicoOnline sharing
        // that content number match. servicoOnline and its id must be non-null.
        criteria.add(Restrictions.eq("servicoOnline.id.numeroConteudo", servicoOnline.getId().getNumeroConteudo()));
        return criteria;
    }
}
