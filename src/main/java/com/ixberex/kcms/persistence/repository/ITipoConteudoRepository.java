/*
 * Declares three TipoConteudo lookups: two keyed by versao, and one by the parcelaId and
 * sequenciaId pair.
 */
package com.ixberex.kcms.persistence.repository;

import com.ixberex.kcms.data.conteudo.TipoConteudo;

public interface ITipoConteudoRepository {

	
	TipoConteudo getTipoConteudo(int versao);
	
	TipoConteudo getTipoConteudoActivo(int versao);


	TipoConteudo getTipoConteudo(int parcelaId, int sequenciaId);
	
	
}
