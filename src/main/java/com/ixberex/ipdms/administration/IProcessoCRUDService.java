/*
 * Fetches the latest Processo by id or from an existing Processo, saves with flush, and lists
 * processes by workflow code or by main organica.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;

import java.util.List;

public interface IProcessoCRUDService {
	Processo getLatest(int id);
	Processo getLatest(Processo processo);
	void saveAndFlush(Processo processo);
	List<Processo> getProcessosByCodigoWorkflow(String codigoWorkflow);
	List<Processo> getProcessoByOrganicaPrincipal(Organica organica);
}
