/*
 * Turns a form's handler class name and id into a geographic object handler. The entity is loaded
 * through the dynamic repository. An entity that already implements the handler interface is
 * returned as is. A geographic structure line is wrapped with the active content whose number the
 * form carries. Any other result, including null, yields null.
 */
package com.ixberex.ipdms.comum.util;

import com.ixberex.ipdms.comum.formbean.GeographicObjectHandlerForm;
import com.ixberex.ipdms.domain.entity.EstruturaGeograficaLn;
import com.ixberex.ipdms.domain.entity.IGeographicObjectHandler;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;

public class GeographicObjectHandlerResolver {

	public static IGeographicObjectHandler getGeographicObjectHandler(GeographicObjectHandlerForm gform) {
		IGeographicObjectHandler geographicObjectHandler = null;
		Object o = RepositoryFactory.getDynamicRepository().get(gform.getGeographicObjectHandlerClass(),
				gform.getGeographicObjectHandlerId());
		// The interface check runs first, so an entity that is both a handler and a structure line
		// is returned directly without wrapping.
		if (o instanceof IGeographicObjectHandler) {
			geographicObjectHandler = (IGeographicObjectHandler) o;
		} else if (o instanceof EstruturaGeograficaLn) {
			EstruturaGeograficaLn eg = (EstruturaGeograficaLn) o;
			// The content is looked up by the form's content number; the wrapper reads and writes
			// the object id through this content.
			Conteudo c = RepositoryFactory.getConteudoRepository().getConteudoActivo(
					gform.getNumeroConteudoEstrutura());
			geographicObjectHandler = new EstruturaGeograficaHandler(eg, c);
		}

		return geographicObjectHandler;
	}

}
