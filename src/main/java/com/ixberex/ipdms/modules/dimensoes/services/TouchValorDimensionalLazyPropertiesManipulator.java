/*
 * Object manipulator that reads a value's level UUID and its superior reference, then returns the
 * same object unchanged. A null level would fail here.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;

public class TouchValorDimensionalLazyPropertiesManipulator implements IObjectManipulator<ValorDimensional> {

	@Override
	public ValorDimensional manipulate(ValorDimensional object) throws GenericInteropException {
		// Touch the lazy references so they are loaded
		object.getNivelDimensional().getUuid();
		// Only the superior reference is fetched; none of the superior's own fields are read.
		object.getValorDimSuperior();
		
		return object;
	}

}
