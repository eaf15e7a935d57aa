/*
 * Declares the contract for a content extension: create a Conteudo from a TipoConteudo, load state
 * for a user and type number, return that state through get, and name its forms.
 */
package com.ixberex.kcms.datablock.contentextensions;

import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

public interface ContentExtensionInterface {

	public Conteudo create(TipoConteudo tipoConteudo);

	@Deprecated
	public boolean load(int nUserID, short sTypeNo);

	public String getSearchString();

	@Deprecated
	public String getOutputForm();

	public String getInputForm();

	public Object get();

}
