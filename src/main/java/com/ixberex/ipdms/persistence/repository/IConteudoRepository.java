/*
 * Declares Conteudo operations by int id: the latest, the active or a given version, plus save,
 * delete, evict and a list by int type.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

public interface IConteudoRepository {
  Conteudo getLatest(int id);

  void save(Conteudo object);
  void delete(Conteudo object);
  void evict(Conteudo object);

  /**
   * Unlike save, this returns a boolean and needs the acting user's int id.
   */
  boolean saveLegacyConteudo(Conteudo legacyConteudo, int userId);

  Conteudo getConteudoActivo(int id);

  Conteudo getConteudoVersao(int id, int version);

  List<Conteudo> getConteudoByTipo(int tipo);
}
