/*
 * Manages process definitions: CRUD on process DTOs keyed by content id, deployment into the
 * workflow, initial task lookup and mapping from a BEI process. It also exports XML and lists
 * presentation objects.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.agora.processo.ProcessoDPO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IProcessoService {

    /**
     * Deployment declares IOException.
     */
    void deployProcessIntoWorkflow(ProcessoDTO processo) throws IOException;

    void findInitialTasks(ProcessoDTO processo);

    void mapFromBEI(ProcessoDTO process, ProcessoDTO beiProcess);

    ProcessoDTO updateDTO(ProcessoDTO processo);

    boolean remove(ConteudoID id);

    Set<ProcessoDTO> readAllDTO();

    ProcessoDTO readDTO(ConteudoID id);

    boolean exists(ConteudoID id);

    ProcessoDTO createDTO(ProcessoDTO processo);
    
    /**
     * Returns the process XML as bytes, looked up by deployment name.
     */
    byte[] readXMLProcess(final String processDeploymentName);

	byte[] createXML(byte[] processId);

    List<ProcessoDPO> readAllDPO();

}
