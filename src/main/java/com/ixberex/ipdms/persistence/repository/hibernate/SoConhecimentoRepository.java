/*
 * Reads SoConhecimento records filtered by receiving collaborator, the tomadaConhecimento flag,
 * process, service, stage or log id. Most queries start from getCriteria and stack the two shared
 * private restrictions, one on the receptor's numeroConteudo and one on tomadaConhecimento.
 * Process-based queries join through servicoOnline to variante and filter there. The paged variant
 * builds two identically filtered criteria, one for rows and one for the count.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementação do repositório de acesso à entidade de tomada de conhecimento dos serviços online
 *
 */
public class SoConhecimentoRepository extends GenericPersistentEntityRepository<SoConhecimento, Long> implements
        ISoConhecimentoRepository {

    public SoConhecimentoRepository(SessionFactory sessionFactory) {
        super(sessionFactory, SoConhecimento.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getByUser(com.ixberex.ipdms.domain.entity.
     * ColaboradorInfo, boolean)
     */
    public List<SoConhecimento> getByUser(ColaboradorInfo col, boolean conhecimento) {
        // With conhecimento false this yields the same rows as
        // getBySemConhecimentoAndUser(ColaboradorInfo); with true it yields the entries whose flag
        // is already set.
        Criteria criteria = getCriteria();

        addColaboradorReceptorRestriction(criteria, col);
        addTomadaConhecimentoRestriction(criteria, conhecimento);

        return criteria.list();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getBySemConhecimentoAndUser(com.ixberex.ipdms
     * .domain.entity.ColaboradorInfo)
     */
    public List<SoConhecimento> getBySemConhecimentoAndUser(ColaboradorInfo colaboradorReceptor) {

        // The helper already restricts tomadaConhecimento to false, so repeating the same equality
        // does not change the result set.
        Criteria criteria = getBySemConhecimentoAndUserCrit(colaboradorReceptor);
        criteria.add(Restrictions.eq("tomadaConhecimento", Boolean.FALSE));

        return criteria.list();
    }

    /**
     * Criteria das entradas do colaborador receptor ainda sem tomada de conhecimento.
     */
    public Criteria getBySemConhecimentoAndUserCrit(ColaboradorInfo colaboradorReceptor) {
        // Returned unexecuted so callers can add further restrictions, ordering or projections
        // before listing it.
        Criteria criteria = getCriteria();

        addColaboradorReceptorRestriction(criteria, colaboradorReceptor);
        addTomadaConhecimentoRestriction(criteria, Boolean.FALSE);
        return criteria;
    }

    /**
     * @see com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getBySemConhecimentoAndUser(com.ixberex.ipdms
     *      .domain.entity.ColaboradorInfo,com.ixberex.ipdms.integration.hibernate.util.OrderBy,int)
     */
    public Pageable<SoConhecimento> getBySemConhecimentoAndUser(final ColaboradorInfo col, OrderBy orderBy,
            int pageSize) {
        // Two separate criteria are needed because the count one gets a rowCount projection, which
        // would otherwise replace the selected entities.
        Criteria select = getBySemConhecimentoAndUserCrit(col);
        Criteria count = getBySemConhecimentoAndUserCrit(col);

        addPageable(orderBy, select, count);

        return new HibernateDatabasePageableList<SoConhecimento>(select, count, pageSize);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getByUser(com.ixberex.ipdms.domain.entity.
     * ColaboradorInfo)
     */
    public List<SoConhecimento> getByUser(ColaboradorInfo col) {
        // Only the receptor filter applies, so both acknowledged and pending entries are returned.
        Criteria criteria = getCriteria();

        addColaboradorReceptorRestriction(criteria, col);

        return criteria.list();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getProcessCount(com.ixberex.ipdms.domain.entity
     * .Processo, com.ixberex.ipdms.domain.entity.ColaboradorInfo)
     */
    public int getProcessCount(Processo proc, ColaboradorInfo receptor) {
        Criteria criteria = getCriteria();
        // The rowCount projection makes the query return one number instead of entities, which is
        // read from element 0 below.
        criteria.setProjection(Projections.rowCount());
        addTomadaConhecimentoRestriction(criteria, Boolean.FALSE);
        addColaboradorReceptorRestriction(criteria, receptor);

        // createCriteria on an association path joins it. The process equality is applied on the
        // variante of each entry's servicoOnline, so only entries whose service variant belongs to
        // proc are counted.
        Criteria joinServicoOnline = criteria.createCriteria("servicoOnline");
        Criteria joinVariante = joinServicoOnline.createCriteria("variante");
        joinVariante.add(Restrictions.eq("processo", proc));

        // A count query yields exactly one row; its value is cast to Integer and unboxed.
        return ((Integer) criteria.list().get(0)).intValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getByProcess(com.ixberex.ipdms.domain.entity.
     * Processo, com.ixberex.ipdms.domain.entity.ColaboradorInfo)
     */
    public List<SoConhecimento> getByProcess(Processo proc, ColaboradorInfo col) {
        Criteria criteria = getCriteria();
        addTomadaConhecimentoRestriction(criteria, Boolean.FALSE);
        addColaboradorReceptorRestriction(criteria, col);

        // This join matches only on processo.id.numeroConteudo, where getProcessCount compares the
        // whole process entity.
        Criteria joinServicoOnline = criteria.createCriteria("servicoOnline");
        Criteria joinVariante = joinServicoOnline.createCriteria("variante");
        joinVariante.add(Restrictions.eq("processo.id.numeroConteudo", proc.getNumeroConteudo()));

        return criteria.list();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getByProcessAnyVersion(int,
     * com.ixberex.ipdms.domain.entity.ColaboradorInfo)
     */
    public List<SoConhecimento> getByProcessAnyVersion(int procNrCont, ColaboradorInfo col) {
        // Same joins and filters as getByProcess, but the content number is passed in directly, so
        // no Processo instance is needed. Any process whose id carries that content number
        // matches.
        Criteria criteria = getCriteria();
        addTomadaConhecimentoRestriction(criteria, Boolean.FALSE);
        addColaboradorReceptorRestriction(criteria, col);

        Criteria joinServicoOnline = criteria.createCriteria("servicoOnline");
        Criteria joinVariante = joinServicoOnline.createCriteria("variante");
        joinVariante.add(Restrictions.eq("processo.id.numeroConteudo", procNrCont));

        return criteria.list();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getBySemConhecimentoAndSOAndEtapa(int, int,
     * com.ixberex.ipdms.domain.entity.ColaboradorInfo)
     */
    public List<SoConhecimento> getBySemConhecimentoAndSOAndEtapa(int numeroConteudo, int numeroEtapa,
            ColaboradorInfo col) {
        Criteria criteria = getCriteria();
        addColaboradorReceptorRestriction(criteria, col);

        // These paths filter on the id parts of the servicoOnline and etapa associations directly,
        // without the explicit joins the process queries use.
        criteria.add(Restrictions.eq("servicoOnline.id.numeroConteudo", numeroConteudo));
        criteria.add(Restrictions.eq("etapa.id.numeroConteudo", numeroEtapa));
        addTomadaConhecimentoRestriction(criteria, Boolean.FALSE);

        return criteria.list();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.persistence.repository.ISoConhecimentoRepository#getBySolog(int)
     */
    public SoConhecimento getBySolog(int sologId) {
        // uniqueResult returns null when no row has this sologId and throws
        // NonUniqueResultException when more than one does.
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("sologId", sologId));

        return (SoConhecimento) criteria.uniqueResult();
    }

    /**
     * Ordering goes only on the select criteria. The count gets the rowCount projection and starts
     * at row 0, so it counts every matching row.
     */
    private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
        CriteriaHelper.addOrder(select, orderBy);

        count.setProjection(Projections.rowCount());
        count.setFirstResult(0);
    }

    private void addTomadaConhecimentoRestriction(Criteria criteria, boolean conhecimento) {
        criteria.add(Restrictions.eq("tomadaConhecimento", conhecimento));
    }

    private void addColaboradorReceptorRestriction(Criteria criteria, ColaboradorInfo col) {
        // Compares by the receptor's numeroConteudo rather than by the entity, so col is
        // dereferenced and must be non-null.
        criteria.add(Restrictions.eq("colaboradorReceptor.id.numeroConteudo", col.getNumeroConteudo()));
    }

}
