/*
 * Offers get, load, save and list-all operations for EntidadeRole records keyed by Long id.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.EntidadeRole;

import java.util.List;

public interface IEntidadeRoleCRUDService {
	EntidadeRole get(Long id);
	EntidadeRole load(Long id);
	void save(EntidadeRole entidadeRole);
	List<EntidadeRole> getAll();
}
