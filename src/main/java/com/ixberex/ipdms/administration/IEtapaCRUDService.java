/*
 * Fetches the latest Etapa by id, saves it with or without a flush, and lists the active etapas of
 * a Processo.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;

import java.util.Set;

public interface IEtapaCRUDService {
	Etapa getLatest(Long id);
	void save(Etapa etapa);
	void saveAndFlush(Etapa etapa);
	Set<Etapa> getEtapasActivas(Processo processo);
}
