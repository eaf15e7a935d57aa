/*
 * Declares the repository for OrganicaFuncao, whose key is the composite OrganicaFuncao.Id.
 * Besides the inherited key-based operations, it looks records up by two primitive long ids, by
 * either id alone, by UUID in get and load forms, and by responsible Organica. Two isBeingUsed
 * overloads take either the Organica and Funcao separately or the joined OrganicaFuncao.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;

import java.util.List;
import java.util.UUID;

public interface IOrganicaFuncaoRepository  extends IPersistentEntityRepository<OrganicaFuncao, OrganicaFuncao.Id>  {
	
	/**
	 * The two primitive longs cannot be null, unlike the composite key taken by the inherited get.
	 */
	public OrganicaFuncao get(long organica, long funcao);

	public List<OrganicaFuncao> getByOrganica(long organica);
	
	public List<OrganicaFuncao> getByFuncao(long funcao);
	
	public OrganicaFuncao getResponsavel(Organica organica);
	
	public OrganicaFuncao getByUUID(UUID id);
	
	/**
	 * Pairs with getByUUID the way load pairs with get in the base contract; unlike that load, it
	 * declares no checked exception.
	 */
	public OrganicaFuncao loadByUUID(UUID id);

	public boolean isBeingUsed(Organica org, Funcao fun);
	public boolean isBeingUsed(OrganicaFuncao orgFun);
}
