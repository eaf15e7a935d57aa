/*
 * Gets and saves Funcao records, and lists either the funcoes with etapas in an Organica or all
 * active ones.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.List;

public interface IFuncaoCRUDService {
	Funcao get(Long id);
	void save(Funcao funcao);
	List<Funcao> getFuncoesComEtapas(Organica organica);
	List<Funcao> getAllActive();
}
