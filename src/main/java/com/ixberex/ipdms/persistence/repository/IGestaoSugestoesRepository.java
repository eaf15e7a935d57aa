/*
 * Declares reads of Sugestao records: one by int id and version, or all of them.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.gestaosugestoes.domain.Sugestao;

import java.util.List;

public interface IGestaoSugestoesRepository {
  Sugestao get(int id, int version);
  List<Sugestao> getAllSugestoes();
}
