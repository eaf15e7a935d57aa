/*
 * Declares reads of Reclamacao records: one by int id and version, a list by the claimant
 * ColaboradorInfo, and a full list.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.gestaoreclamacoes.domain.Reclamacao;

import java.util.List;

public interface IGestaoReclamacoesRepository {
  Reclamacao get(int id, int version);
  List<Reclamacao> getReclamacoesPorReclamante(ColaboradorInfo reclamante);
  List<Reclamacao> getAllReclamacoes();
}
