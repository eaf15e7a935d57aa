/*
 * Wraps a Processo entity as an IProcesso. The workflow type and process name are resolved once,
 * in the constructor. The two Etapa sets are built lazily on first request and then cached in
 * instance fields, so each instance keeps the entity and logged user as they were on the first
 * call.
 */
package com.ixberex.ipdms.tramitacao.contentextension;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessoImpl implements IProcesso {

    private static final Log log = LogFactory.getLog(ProcessoImpl.class);

    /**
     * Orders Etapas by their titulo property; NullComparator lets a null title be compared instead
     * of failing, placing it after the non-null ones.
     */
    private static BeanComparator etapaComparator = new BeanComparator("titulo", new NullComparator());

	private Processo processo;
    private String workflowType;
    private String workflowProcess;
    private Set<Etapa> etapas;
    private Set<Etapa> allowedEtapas;

    public ProcessoImpl(Processo processo) {
        this.processo = processo;
        this.workflowType = ProcessoHelper.getWorkflowItemType(processo);
        this.workflowProcess = ProcessoHelper.getWorkflowProcessName(processo);
	}

    public Set<Etapa> getEtapas() {
        if (etapas == null) {
            // TreeSet treats Etapas with equal titles as duplicates: titles B, A, A give a set of
            // A, B, keeping the first A added.
            etapas = new TreeSet<Etapa>(etapaComparator);
            etapas.addAll(processo.getEtapas());
        }
        return etapas;
    }

    /**
     * Get enabled activities according to privileges of the logged user
     * @return List of enabled Etapa's
     */
    @SuppressWarnings("unchecked")
	public Set<Etapa> getAllowedEtapas() {

        // Computed once; setAllowedEtapas can replace the cached set, and setting it to null makes
        // the next call recompute it.
        if (allowedEtapas == null) {
            ColaboradorInfo colaborador = IpdmsSessionContext.getLoggedColaboradorInfo();
            // LinkedHashSet keeps the entity's own Etapa order rather than title order.
            allowedEtapas = new LinkedHashSet<Etapa>();

            for (Etapa etapa : processo.getEtapas()) {
				// An Etapa is kept when it shares at least one privilege with the user, matched by
				// equals.
				if (!CollectionUtils.intersection(etapa.getPrivileges(), colaborador.getPrivileges()).isEmpty()) {
					allowedEtapas.add(etapa);
				} else {
                    log.debug("User " + colaborador.getNumeroConteudo() + " has no privileges for Etapa " + etapa.getNumeroConteudo() + " (Etapa will not be visualized)");
				}
            }
        }

        return allowedEtapas;
    }


    public String getWorkflowType() {
        return workflowType;
    }

    public String getWorkflowProcess() {
        return workflowProcess;
    }

    public Integer getId() {
        return processo.getNumeroConteudo();
    }

    public Integer getVersao() {
        return processo.getVersaoConteudo();
    }

    public String getTitulo() {
        return processo.getTitulo();
    }

    public void setAllowedEtapas(Set<Etapa> allowedEtapas) {
        this.allowedEtapas = allowedEtapas;
    }

    public String getSigla() {
        return processo.getSigla();
    }

    public Processo getProcesso() {
        return processo;
    }
}
