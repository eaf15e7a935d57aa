/*
 * Keeps one TipoConteudo in a field that create and load each replace and get returns, and answers
 * the form queries with fixed form names and the search-string query with null.
 */
package com.ixberex.kcms.datablock.contentextensions;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

public class TipoConteudoDriver implements ContentExtensionInterface {

	private TipoConteudo mTipoConteudo = null;

	@Override
	public Conteudo create(TipoConteudo tc) {
		// The tc argument is not read; the held value becomes a new TipoConteudo, which is also
		// the Conteudo returned.
		mTipoConteudo = new TipoConteudo();
		return mTipoConteudo;
	}

	@Override
	public String getSearchString() {
		return null;
	}

	@Override
	public boolean load(int nUserID, short sTypeNo) {
		// The repository result replaces the held value, and true is returned whatever the lookup
		// found.
		mTipoConteudo = RepositoryFactory.getTipoConteudoRepository().getTipoConteudo(nUserID, sTypeNo);
		return true;
	}

	@Override
	public Object get() {
		return mTipoConteudo;
	}

	@Override
	public String getInputForm() {
		return "tipocontint";
	}

	@Override
	public String getOutputForm() {
		return "tipocontshow";
	}

}
