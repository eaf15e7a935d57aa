/*
 * Gets ColOrganicaFuncao records by their nested Id key, and saves or deletes them.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;

public interface IColOrganicaFuncaoCRUDService {
	ColOrganicaFuncao get(final ColOrganicaFuncao.Id id);
	void save(ColOrganicaFuncao colOrganicaFuncao);
	void delete(ColOrganicaFuncao colOrganicaFuncao);
}
