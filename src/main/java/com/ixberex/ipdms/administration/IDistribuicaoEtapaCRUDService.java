/*
 * Reads DistribuicaoEtapa entries, either one by int id or all of them.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;

import java.util.List;

public interface IDistribuicaoEtapaCRUDService {
	DistribuicaoEtapa get(int idDistEtapa);
	List<DistribuicaoEtapa> getAll();
}
