/*
 * Gets Grupo records by Long id, saves them, and lists all of them.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Grupo;

import java.util.List;

public interface IGrupoCRUDService {
	Grupo get(Long id);
	void save(Grupo grupo);
	List<Grupo> getAll();
}
