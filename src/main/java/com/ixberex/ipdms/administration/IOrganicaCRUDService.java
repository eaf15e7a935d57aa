/*
 * Gets, loads or saves an Organica by Long id, and lists all active organicas.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Organica;

import java.util.List;

public interface IOrganicaCRUDService {
	Organica get(Long id);
	List<Organica> getAllActive();
	Organica load(Long organicaId);
	void save(Organica organica);
}
