/*
 * Read view of a workflow process: its id, version, title, sigla, workflow type and name, its
 * Etapas, the Etapas the user is allowed, and the entity itself.
 */
package com.ixberex.ipdms.tramitacao.contentextension;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;

import java.util.Set;

public interface IProcesso {
    public Integer getId();

    public Integer getVersao();

	public String getTitulo();

    public String getSigla();
    
    public String getWorkflowType();

    public String getWorkflowProcess();

    public Set<Etapa> getEtapas();
    
    public Set<Etapa> getAllowedEtapas();

	public Processo getProcesso ();
}
