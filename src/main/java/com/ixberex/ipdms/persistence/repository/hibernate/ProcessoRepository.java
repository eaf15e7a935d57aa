/*
 * Finds process definitions (Processo) by workflow code, owning unit, code or role, always
 * narrowed by the criteria helper's valid-content restrictions inherited from the versionable base
 * repository. getByTypeAndActivity builds a workflow code and delegates to
 * getProcessoByCodigoWorkflow, which turns a list lookup into exactly one result or a
 * configuration error. The instruction and routing lists both exclude system processes, and the
 * instruction list also requires a matching active variant.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.util.IVersionableCriteriaHelper;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Restrictions;

public class ProcessoRepository extends GenericVersionableEntityRepository<Processo> implements
        IProcessoRepository {

    public ProcessoRepository(SessionFactory sessionFactory, IVersionableCriteriaHelper criteriaHelper) {
        super(sessionFactory, Processo.class, criteriaHelper);
    }

    /**
     * Builds the workflow code as type or type:activity; for example ("LIC", "APROVAR") looks up
     * "LIC:APROVAR", while ("LIC", null) or ("LIC", "") looks up "LIC".
     */
    public Processo getByTypeAndActivity(String processType, String parentActivity) {
        StringBuilder codWorkflow = new StringBuilder(processType);
        if (StringUtils.isNotEmpty(parentActivity)) {
            codWorkflow.append(":").append(parentActivity);
        }
        return getProcessoByCodigoWorkflow(codWorkflow.toString());
    }

    public List<Processo> getProcessosInstrucao() {
        Criteria criteria = getCriteria();
        getCriteriaHelper().addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("sistema", false));

        // Apenas processos com variantes activas não visíveis no exterior
        Criteria subCriteria = criteria.createCriteria("variantes", "variantes");
        subCriteria.add(Restrictions.eq("activado", "S"));
        subCriteria.add(Restrictions.eq("variantes.visivelExterior", false));
        // DISTINCT_ROOT_ENTITY removes the duplicate Processo instances after the rows are read,
        // so the database row count can exceed the size of the returned list.
        criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return criteria.list();
    }

    public List<Processo> getProcessosTramitacao() {
        Criteria criteria = getCriteria();
        getCriteriaHelper().addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("sistema", false));
        return criteria.list();
    }

    /**
     * Requires exactly one valid process for the code: zero matches and two or more matches both
     * throw BadConfigurationException, so callers never receive null.
     */
    public Processo getProcessoByCodigoWorkflow(String codigoWorkflow) {
        List<Processo> processoList = getProcessosByCodigoWorkflow(codigoWorkflow);
        if (processoList.size() == 0) {
            throw new BadConfigurationException("Process with workflow code " + codigoWorkflow + " not found.");
        }
        if (processoList.size() > 1) {
            throw new BadConfigurationException(
                    "More than one process is configured with workflow code " + codigoWorkflow);
        }
        return processoList.get(0);
    }

    public List<Processo> getProcessosByCodigoWorkflow(String codigoWorkflow) {
        Criteria criteria = getCriteria();
        criteria.add(Restrictions.eq("codigoWorkflow", codigoWorkflow));
        getCriteriaHelper().addValidContentRestrictions(criteria);
        List<Processo> processoList = criteria.list();
        return processoList;
    }

    @Override
    public List<Processo> getProcessoByOrganicaPrincipal(Organica organica) {
        Criteria criteria = getCriteria();
        getCriteriaHelper().addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("organicaPrincipal", organica));
        return criteria.list();
    }

    @Override
    public Processo getProcessoBySigla(String sigla) {
        Criteria criteria = getCriteria();
        getCriteriaHelper().addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("sigla", sigla));
        return (Processo) criteria.uniqueResult();
    }

    @Override
    public List<Processo> getProcessoByEntidadeRole(EntidadeRole role) {
        Criteria criteria = getCriteria();
        getCriteriaHelper().addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("rolePrincipal", role));
        return criteria.list();
    }
}
