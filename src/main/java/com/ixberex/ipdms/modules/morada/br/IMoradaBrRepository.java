/*
 * Read-only lookups of Brazilian states and municipalities by id or as full lists, tied to a
 * locale through the extended interface.
 */
package com.ixberex.ipdms.modules.morada.br;

import com.ixberex.ipdms.modules.morada.br.domain.Estado;
import com.ixberex.ipdms.modules.morada.br.domain.Municipio;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.Collection;

public interface IMoradaBrRepository extends RepositoryLocaleDependent {

	Collection<Estado> getAllEstado();

	Estado getEstado(String id);

	String getEstadoName(String id);

	Collection<Municipio> getAllMunicipios();

	/**
	 * The parameter holds a state id; the municipalities returned belong to that state.
	 */
	Collection<Municipio> getMunicipios(String idProvincia);
	
	Municipio getMunicipio(String id);

	String getMunicipioName(String id);

}
