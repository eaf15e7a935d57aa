/*
 * Returns pages of SoLogDPO entries, selected either by etapa nid or by document path number and
 * filtered in both cases by tipoAcceso.
 */
package com.ixberex.agora.services.core;

import com.ixberex.agora.servicoonline.SoLogDPO;

import java.util.List;

public interface SoLogService {
	List<SoLogDPO> getSoLogsByEtapa(Integer nid, String tipoAcceso, int pageNumber, int pageSize);
	List<SoLogDPO> getSoLogsByDocumento(Integer numDocPath, String tipoAcceso, int pageNumber, int pageSize);
}
