/*
 * Declares reads and writes for ColaboradorInfo records keyed by Conteudo.Id, the same identifier
 * type the content and absence repositories use. Single-record lookups take an int id with a
 * version, an id alone, a UUID or a login string. List and set queries take an organisational
 * unit, function, group or entity. Paged queries return a Pageable and take an OrderBy and a
 * current page number. Several login lookups share a signature and differ only in their suffix, so
 * callers must pick the variant that matches how the login was entered.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface IColaboradorRepository extends IPersistentEntityRepository<ColaboradorInfo, Conteudo.Id> {
  /**
   * Addresses one stored version of a record, so both the int id and the int version must match.
   */
  ColaboradorInfo get(int id, int version);
  ColaboradorInfo getLatest(int id);
  ColaboradorInfo getLatestByUUID(UUID uuid);
  List<ColaboradorInfo> getAllInternos();
  ColaboradorInfo getByLogin(String login);

  ColaboradorInfo getByLoginIgnoreCase(String login);
 
  ColaboradorInfo getCidadaoByLogin(String login);

  ColaboradorInfo getByLoginIgnoreCompany(String login);

  List <ColaboradorInfo> getAllExternos();
  boolean exists(String email);
  /**
   * This overload of the email check also takes an int id alongside the email.
   */
  boolean exists(String email, int id);
  boolean isAnswerCorrect(String login,String answer);
  Set<Organica> getOrganicasOfColaborador(int id);
  List<ColaboradorInfo> getByOrganicaPricipal(Organica organica);
  List<ColaboradorInfo> getByFuncao(Funcao funcao);
  List<ColaboradorInfo> getSuperioresHierarquicos(ColaboradorInfo colaboradorID);

  /**
   * Latest with activo = false only!
   */
  ColaboradorInfo getLatestInactiveByLoginIgnoreCase(String login);
  
  Set<ColaboradorInfo> getByOrganica(List<Organica> organica);

  /**
   * The currentPage value selects which page of the ordered results the returned Pageable holds.
   */
  Pageable<ColaboradorInfo> getByName(String name, OrderBy order, int currentPage);

  List<ColaboradorInfo> getUsersWhoDelegated(ColaboradorInfo father);
  
  List<ColaboradorInfo> getByOrganicaFuncao(OrganicaFuncao funcao);
  List<ColaboradorInfo> getAllActiveAndInactive();
  
  List<ColaboradorInfo> getColaboradoresByEntidadeAssociada(Entidade entidade);

  /**
   * Takes the acting user's id as a plain int beside the record and returns nothing, unlike the
   * boolean legacy saves of the content and document repositories.
   */
  void saveLegacy(ColaboradorInfo object, int userId);
  /**
   * These three paged queries share the OrderBy and page parameters, and each takes a list of
   * organisational units, functions or groups.
   */
  Pageable<ColaboradorInfo> getByOrganicas(List<Organica> organicas, OrderBy order, int currentPage);
  Pageable<ColaboradorInfo> getByFuncoes(List<Funcao> funcoes, OrderBy order, int currentPage);
  Pageable<ColaboradorInfo> getByGrupo(List<Grupo> grupos, OrderBy order, int currentPage);
}
