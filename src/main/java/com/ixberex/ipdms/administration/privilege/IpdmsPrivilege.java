/*
 * Contract for a privilege made of an Organica and a Funcao, each readable and settable.
 * OrganicaHelper.hasFuncaoResponsavel matches the Funcao part against an Organica's responsavel.
 */
package com.ixberex.ipdms.administration.privilege;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;

public interface IpdmsPrivilege {
	public abstract Organica getOrganica();

	public abstract void setOrganica(Organica organica);
	
	public abstract Funcao getFuncao();

	public abstract void setFuncao(Funcao funcao);
}
