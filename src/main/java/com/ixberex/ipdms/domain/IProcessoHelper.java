/*
 * Finds which steps of a given process are currently active.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;

import java.util.Set;

public interface IProcessoHelper
{

	Set<Etapa> getEtapasActivas(Processo processo);
	
	
}
