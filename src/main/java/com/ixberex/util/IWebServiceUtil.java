/*
 * Declares lookups of workflow data for a process, keyed by a versionable entity id or by a
 * process id and version pair: transitions, image and GPD bytes, task description and
 * subprocesses.
 */
package com.ixberex.util;

import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.SubProcessoDTO;

public interface IWebServiceUtil {
	
	TransicaoDTO[] getTransicoesFromWF(VersionableEntity.Id id);
	
	/**
	 * Same transition lookup, keyed by separate process id and version strings.
	 */
	TransicaoDTO[] getTransicoesFromWF(String processId, String processVersion);
	
	byte[] getProcessImageFromWF(VersionableEntity.Id id);
	
	byte[] getGPDFromWF(VersionableEntity.Id id);
	
	String getTaskDescritionFromWF(VersionableEntity.Id id);
	
	SubProcessoDTO[] getSubProcessosFromWF(VersionableEntity.Id id);
	
	/**
	 * Returns the subprocess node id as an int.
	 */
	int getSubProcessoNodeId(String processId, String processVersion);

}
