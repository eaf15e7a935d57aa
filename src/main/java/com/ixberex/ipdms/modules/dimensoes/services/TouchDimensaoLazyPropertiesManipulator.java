/*
 * Object manipulator that walks a dimension's levels, each level's values and each value's
 * children, then returns the same object unchanged. After it runs, those nested collections have
 * been accessed.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;

public class TouchDimensaoLazyPropertiesManipulator implements IObjectManipulator<Dimensao> {

	@Override
	public Dimensao manipulate(Dimensao object) throws GenericInteropException {
		// Touch the lazy collections so they are loaded
		for (NivelDimensional n : object.getNiveis()) {
			for (ValorDimensional v : n.getValoresDimensionais()) {
				// size() forces the filhos collection to initialise; the count itself is
				// discarded.
				v.getFilhos().size();
			}
		}
		
		return object;
	}

}
