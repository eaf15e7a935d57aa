/*
 * Describes one variant of a process as a ConteudoDTO extended with text fields, yes/no flags and
 * an attached option-list array. All of these are exposed through plain getters and setters that
 * store and return values unchanged. ProcessoDTO holds these in an array and ServicoOnlineDTO
 * references one, so a field added here is carried by both.
 */
package com.ixberex.ipdms.services.entity.dto.processo;

import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

public class VarianteDTO extends ConteudoDTO {

  /**
   * Declared explicitly so the serialized form does not rely on a computed default.
   */
  private static final long serialVersionUID = 5088103767198803057L;

  private String titulo;
  
  private String descricao;
  
  private String idExterno;
  
  private String sigla;
  
  private String link;
  
  private String classeSuporte;
  
  /**
   * The flags use Boolean rather than boolean, so each has a third state, null, meaning unset. A
   * caller that unboxes one in an if or with ! gets a NullPointerException when it is null.
   */
  private Boolean visivelExterior;
  
  private Boolean lancaWorkflow;
  
  private Boolean signPdfInstrucao;
  
  private String numeracao;
  
  /**
   * Stored and returned as the same array reference, so edits made through either side are shared
   * with whoever else holds it.
   */
  private ListaOpcoesDTO[] listaOpcoes;

  /**
   * @return the titulo
   */
  public String getTitulo() {
    return this.titulo;
  }

  /**
   * @param titulo the titulo to set
   */
  public void setTitulo(String titulo) {
    this.titulo = titulo;
  }

  /**
   * @return the descricao
   */
  public String getDescricao() {
    return this.descricao;
  }

  /**
   * @param descricao the descricao to set
   */
  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  /**
   * @return the idExterno
   */
  public String getIdExterno() {
    return this.idExterno;
  }

  /**
   * @param idExterno the idExterno to set
   */
  public void setIdExterno(String idExterno) {
    this.idExterno = idExterno;
  }

  /**
   * @return the sigla
   */
  public String getSigla() {
    return this.sigla;
  }

  /**
   * @param sigla the sigla to set
   */
  public void setSigla(String sigla) {
    this.sigla = sigla;
  }

  /**
   * @return the link
   */
  public String getLink() {
    return this.link;
  }

  /**
   * @param link the link to set
   */
  public void setLink(String link) {
    this.link = link;
  }

  /**
   * Passing null clears the flag back to unset rather than setting it to false.
   */
  public void setVisivelExterior(Boolean visivelExterior) {
    this.visivelExterior = visivelExterior;
  }

  public Boolean getVisivelExterior() {
    return visivelExterior;
  }

  public void setClasseSuporte(String classeSuporte) {
    this.classeSuporte = classeSuporte;
  }

  public String getClasseSuporte() {
    return classeSuporte;
  }

  public Boolean getLancaWorkflow() {
    return lancaWorkflow;
  }

  public void setLancaWorkflow(Boolean lancaWorkflow) {
    this.lancaWorkflow = lancaWorkflow;
  }

  public ListaOpcoesDTO[] getListaOpcoes() {
    return listaOpcoes;
  }

  public void setListaOpcoes(ListaOpcoesDTO[] listaOpcoes) {
    this.listaOpcoes = listaOpcoes;
  }

  public Boolean getSignPdfInstrucao() {
    return signPdfInstrucao;
  }

  public void setSignPdfInstrucao(Boolean signPdfInstrucao) {
    this.signPdfInstrucao = signPdfInstrucao;
  }

  public String getNumeracao() {
    return numeracao;
  }

  public void setNumeracao(String numeracao) {
    this.numeracao = numeracao;
  }


}
