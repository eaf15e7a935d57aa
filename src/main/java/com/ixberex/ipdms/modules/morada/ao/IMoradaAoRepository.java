/*
 * Declares read-only lookups over a four-level address hierarchy: provincias, municipios under a
 * provincia, comunas under a municipio and localidades under a comuna. Each level offers a full
 * listing, its children by parent id, one entry by id and that entry's name by id. Extending
 * RepositoryLocaleDependent means implementations also report a locale.
 */
package com.ixberex.ipdms.modules.morada.ao;

import com.ixberex.ipdms.modules.morada.ao.domain.Comuna;
import com.ixberex.ipdms.modules.morada.ao.domain.Localidade;
import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.ipdms.modules.morada.ao.domain.Provincia;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.Collection;

public interface IMoradaAoRepository extends RepositoryLocaleDependent {
	public Collection<Provincia> getAllProvincia();
	public Provincia getProvincia(String id);
	public String getProvinciaName(String id);
	
	public Collection<Municipio> getAllMunicipios();
	/**
	 * Children are selected by the parent's id string, not by a parent object.
	 */
	public Collection<Municipio> getMunicipios(String idProvincia);
	public Municipio getMunicipio(String id);
	public String getMunicipioName(String id);
	
	public Collection<Comuna> getAllComunas();
	public Collection<Comuna> getComunas(String idMunicipio);
	public Comuna getComuna(String id);
	public String getComunaName(String id);
	
	public Collection<Localidade> getAllLocalidades();
	public Collection<Localidade> getLocalidades(String idComuna);
	public Localidade getLocalidade(String id);
	public String getLocalidadeName(String id);
}
