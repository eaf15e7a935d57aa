/*
 * Declares absence queries without the generic repository base: a single Ausencia by Conteudo.Id,
 * lists by substitute collaborator or unit over a Date range, and sets of replaced collaborators.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IGestaoAusenciasRepository {

  Ausencia get(Conteudo.Id key);

  List<Ausencia> getAusenciasPorColaboradorSubstituto(ColaboradorInfo colaborador, Date dataInicio, Date dataFim);
  
  List<Ausencia> getAusenciasPorOrganicaSubstituta(Organica organicaSubstituta, Date data_inicio, Date data_fim);

  List<ColaboradorInfo> getColaboradoresSubstituidos(Date hoje, Date futuro);

  Set<ColaboradorInfo> getCadeiaColaboradoresSustituidos(ColaboradorInfo colab, Date dataInicio, Date dataFim);

  Set<ColaboradorInfo> getCadeiaColaboradoresSustituidosToday(ColaboradorInfo colab);
  
  /**
   * This overload takes a login string instead of a ColaboradorInfo.
   */
  Set<ColaboradorInfo> getCadeiaColaboradoresSustituidosToday(String login);

  /**
   * Takes an int id and a short state code and returns nothing.
   */
  void autorizarAusencia(int vid, short estado);

  List<Ausencia> getAusenciasPorColaboradorSubstituido(ColaboradorInfo colaborador);

}
