/*
 * Fixes the generic root-name map to HistoricoEtapaDTOMobile elements. ActivityResource returns
 * history through it under the key "HistoricoEtapaDTOMobile", and the list it holds may be null.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.polyphormicwrappers;

import com.ixberex.ipdms.mobile.entities.HistoricoEtapaDTOMobile;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.PolymorphicListWrapperWithMap;

import java.util.List;

public class HistoricoEtapasWrapper extends PolymorphicListWrapperWithMap<HistoricoEtapaDTOMobile> {

	private static final long serialVersionUID = -5464782166278546212L;

	public HistoricoEtapasWrapper(String rootName, List<HistoricoEtapaDTOMobile> value) {
		super(rootName, value);
	}

}
