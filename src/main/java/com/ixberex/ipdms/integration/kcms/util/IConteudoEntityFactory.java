/*
 * Creates a content instance of the requested content subclass; null, cast and other runtime
 * failures are declared.
 */
package com.ixberex.ipdms.integration.kcms.util;

import com.ixberex.kcms.data.conteudo.Conteudo;

public interface IConteudoEntityFactory
{

	Conteudo createConteudoNS(Class<? extends Conteudo> conteudoClass) throws NullPointerException, ClassCastException,
			RuntimeException;

}
