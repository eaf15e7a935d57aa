/*
 * Address lookup that lists provinces, and the municipalities of one province given by name, each
 * as a set.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.IService;
import com.ixberex.ipdms.services.entity.dto.morada.MunicipioDTO;
import com.ixberex.ipdms.services.entity.dto.morada.ProvinciaDTO;

import java.util.Set;

public interface IMoradaAOService extends IService
{

	Set<ProvinciaDTO> getProvincias();
	Set<MunicipioDTO> getMunicipios(String nomeProvincia);

}
