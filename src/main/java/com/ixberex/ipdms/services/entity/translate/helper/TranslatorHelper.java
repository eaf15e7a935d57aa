/*
 * Singleton helper with three independent utilities. One loads ListaOpcoes entities by DTO id, one
 * detaches a set of ListaOpcoes from their etapa, processo and variante before emptying it, and
 * one checks whether a Conteudo's number appears in an array of DTOs.
 */
package com.ixberex.ipdms.services.entity.translate.helper;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * <b>
 * Helper class para conversão de entidades.
 * </b>
 */
public final class TranslatorHelper {

	private static TranslatorHelper instance;

	public static TranslatorHelper getInstance() {
		if (instance == null) {
			instance = new TranslatorHelper();
		}
		return instance;
	}

	public Set<ListaOpcoes> toListaOpcoes(IListaOpcoesRepository repository, ListaOpcoesDTO[] listaOpcoesDTO) {
		Set<ListaOpcoes> lista = new HashSet<ListaOpcoes>();
		// A null or empty array gives an empty set. Each listed DTO needs a non-null id to be
		// looked up.
		if (ArrayUtils.isNotEmpty(listaOpcoesDTO)) {
			for (ListaOpcoesDTO dto : listaOpcoesDTO) {
				ListaOpcoes listaopcao = repository.get(dto.getId().longValue());
				lista.add(listaopcao);
			}
		}
		return lista;
	}

	/**
	 * Each element has all three associations cleared before the set is emptied, so removed
	 * options no longer point back to their owners. A null or empty set is left as it is.
	 */
	public void clearListaOpcoesSet(Set<ListaOpcoes> listaOpcoes) {
		if (CollectionUtils.isNotEmpty(listaOpcoes)) {
			for (ListaOpcoes listaOpcao : listaOpcoes) {
				listaOpcao.setEtapaAssociada(null);
				listaOpcao.setProcessoAssociado(null);
				listaOpcao.setVarianteAssociada(null);
			}
			listaOpcoes.clear();
		}
	}

	public boolean exists(Conteudo conteudo, ConteudoDTO[] conteudosDTO) {
		if (!ArrayUtils.isEmpty(conteudosDTO)) {
			for (ConteudoDTO conteudoDTO : conteudosDTO) {
				// The check compares the two numbers with intValue, so it compares values, not
				// object identity. The first match returns true, and a null or empty array returns
				// false.
				if (conteudo.getNumeroConteudo().intValue() == conteudoDTO.getNumeroConteudo().intValue()) {
					return true;
				}
			}
		}
		return false;
	}

	private TranslatorHelper() {}
}
