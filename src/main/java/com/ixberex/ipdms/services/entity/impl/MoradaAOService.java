/*
 * Turns the address repository's provinces, and the municipalities of one province, into sets of
 * DTOs. Each public method fetches entities from the repository and hands them to a converter. The
 * converter runs every element through the translator injected for that type. An empty or null
 * repository result comes back to the caller as null rather than as an empty set.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;
import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.ipdms.modules.morada.ao.domain.Provincia;
import com.ixberex.ipdms.services.entity.IMoradaAOService;
import com.ixberex.ipdms.services.entity.dto.morada.MunicipioDTO;
import com.ixberex.ipdms.services.entity.dto.morada.ProvinciaDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class MoradaAOService implements IMoradaAOService {

	private IMoradaAoRepository repository;
	private EntityDTOTranslator municipioTranslator;
	private EntityDTOTranslator provinciaTranslator;

	public MoradaAOService(IMoradaAoRepository repository,
			EntityDTOTranslator municipioTranslator,
			EntityDTOTranslator provinciaTranslator) {
		this.repository = repository;
		this.municipioTranslator = municipioTranslator;
		this.provinciaTranslator = provinciaTranslator;
	}

	@Override
	public Set<ProvinciaDTO> getProvincias() {
		Collection<Provincia> provincias = repository.getAllProvincia();
		return toSetProvinciaDTO(provincias);
	}

	@Override
	public Set<MunicipioDTO> getMunicipios(String idProvincia) {
		Collection<Municipio> municipios = repository.getMunicipios(idProvincia);
		return toSetMunicipioDTO(municipios);
	}

	/**
	 * Returns null, not an empty set, when the collection is null or empty, so callers of
	 * getMunicipios must check for null. DTOs that are equal to each other collapse into one entry
	 * of the HashSet.
	 */
	protected Set<MunicipioDTO> toSetMunicipioDTO(Collection<Municipio> municipios) {
		Set<MunicipioDTO> setDTO = null;
		if (CollectionUtils.isNotEmpty(municipios)) {
			setDTO = new HashSet<MunicipioDTO>();
			for (Object object : municipios) {
				setDTO.add((MunicipioDTO) municipioTranslator.toDTO(object));
			}
		}
		return setDTO;

	}

	/**
	 * Follows the same rule as the municipality converter: null for a null or empty collection,
	 * otherwise one translated ProvinciaDTO per distinct element.
	 */
	protected Set<ProvinciaDTO> toSetProvinciaDTO(Collection<Provincia> provincias) {
		Set<ProvinciaDTO> setDTO = null;
		if (CollectionUtils.isNotEmpty(provincias)) {
			setDTO = new HashSet<ProvinciaDTO>();
			for (Object object : provincias) {
				setDTO.add((ProvinciaDTO) provinciaTranslator.toDTO(object));
			}
		}
		return setDTO;

	}
}
