/*
 * Turns an array of EtapaDTO into the latest stored Etapa for each content number. Only etapas
 * that have no processo yet are attached to the given Processo. The helper is a lazily created
 * singleton and holds no state.
 */
package com.ixberex.ipdms.services.entity.translate.helper;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public final class EtapaDTOTranslatorHelper {

	private static EtapaDTOTranslatorHelper instance;

	public static EtapaDTOTranslatorHelper getInstance() {
		if (instance == null) {
			instance = new EtapaDTOTranslatorHelper();
		}
		return instance;
	}

	private EtapaDTOTranslatorHelper() {

	}

	public Set<Etapa> toEtapaSet(Processo processo, EtapaDTO[] etapasDTO, IEtapaRepository repository) {

		Set<Etapa> etapas = new HashSet<Etapa>();

		// A null or empty array skips the loop and returns an empty set.
		if (ArrayUtils.isNotEmpty(etapasDTO)) {
			for (EtapaDTO etapaDTO : etapasDTO) {
				Etapa etapa = repository.getLatest(etapaDTO.getNumeroConteudo().longValue());
				// An Etapa that already has a processo is added unchanged. Its ordering is not
				// overwritten and its collections are not refreshed.
				if (etapa.getProcesso() == null) {
					etapa.setProcesso(processo);
					etapa.setOrdenacao(this.getOrdenacao(etapaDTO.getOrdenacao()));
					etapa.refreshCollections();
				}
				etapas.add(etapa);
			}
		}
		return etapas;
	}

	/**
	 * A missing ordering becomes 0, so null gives 0 and 5 stays 5.
	 */
	private Integer getOrdenacao(Integer ordenacao) {
		return (ordenacao != null) ? ordenacao : Integer.valueOf(0);
	}
}
