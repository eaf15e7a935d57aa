/*
 * Declares a save and a no-argument read for a single Apresentacao entity.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Apresentacao;

public interface IApresentacaoRepository{
	
	public void save(Apresentacao apresentacao);
	public Apresentacao getApresentacao();
}
