/*
 * Declares the Processo repository. It extends the versionable contract, so a Processo is read by
 * id and version or as its latest version. It adds lookups by type and activity, workflow code,
 * principal Organica, EntidadeRole and sigla.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;

import java.util.List;

public interface IProcessoRepository extends  IPersistentVersionableEntityRepository<Processo> {

    public Processo getByTypeAndActivity(String processType, String activity);
    public List<Processo> getProcessosInstrucao();
    public List<Processo> getProcessosTramitacao();
    /**
     * Returns one Processo for a workflow code, while the next method returns every match as a
     * List.
     */
    public Processo getProcessoByCodigoWorkflow(String codigoWorkflow);
    public List<Processo> getProcessosByCodigoWorkflow(String codigoWorkflow);
    public List<Processo> getProcessoByOrganicaPrincipal(Organica organica);
    public List<Processo> getProcessoByEntidadeRole(EntidadeRole entidadeRole);
    public Processo getProcessoBySigla(String sigla);
}
