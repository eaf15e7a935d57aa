/*
 * Object manipulator that reads an Organica's funcoes, parent, childs and active childs, each only
 * when non-null, and returns the same instance.
 */
package com.ixberex.ipdms.services.domain.organica;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;

public class TouchOrganicaLazyPropertiesManipulator implements IObjectManipulator<Organica> {

	// Accesses the lazy associations so they are loaded before the object is used
	@Override
	public Organica manipulate(Organica object) throws GenericInteropException {
		if (object.getFuncoes() != null) {
			object.getFuncoes().size();
		}
		if (object.getParent() != null) {
			// The parent is touched by reading one of its fields, while the collections are
			// touched by calling size().
			object.getParent().getSigla();
		}
		if (object.getChilds() != null) {
			object.getChilds().size();
		}
		if (object.getActiveChilds() != null) {
			object.getActiveChilds().size();
		}
		return object;
	}

}
