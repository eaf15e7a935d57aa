/*
 * Holds the settings of a content type as a content record: it extends Conteudo and adds a long
 * list of options. Each option sits in its own field with a plain getter and setter that do no
 * checking or conversion. Most options are Strings that start as empty text, two are Integers that
 * start at 0, and the display value starts as null. Identity rests only on the inherited content
 * number and version, which equals and hashCode both read, so the two stay consistent while every
 * other setting is ignored for comparison.
 */
package com.ixberex.kcms.data.conteudo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TipoConteudo extends Conteudo implements Serializable {
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Returns a fresh instance exactly as the public constructor does, so callers can switch to the
   * constructor with no change in state.
   */
  @Deprecated
  public static TipoConteudo create() {
    return new TipoConteudo();
  }

  /**
   * Every String option below starts as empty text rather than null, so a newly built instance can
   * be read without null checks; the setters still accept null, after which the matching getter
   * returns null.
   */
  private java.lang.String conteudoSistema = "";
  private java.lang.String usaDescricaoCurta = "";
  private java.lang.String usaDescricaoComprida = "";
  private java.lang.String usaDataInicio = "";
  private java.lang.String usaDataFim = "";
  private java.lang.String novaJanela = "";
  /**
   * Starts at 0 rather than null, but as an Integer it can still be set to null, and unboxing a
   * null into an int throws NullPointerException.
   */
  private java.lang.Integer numItemsDisplay = 0;
  private java.lang.String mostraDescricaoCurta = "";
  private java.lang.String codWorkflow = "";
  private java.lang.String startupList = "";
  private java.lang.String eClassificacao = "";
  private java.lang.String temComentario = "";
  private java.lang.String pesquisavel = "";
  private java.lang.String explorador = "";
  private java.lang.String exploradorExpansivel = "";
  private java.lang.String classeSuporte = "";
  private java.lang.String tipoAprovacao = "";
  private java.lang.String banner = "";
  private java.lang.String instanciavel = "";
  private java.lang.String usaIdExterno = "";
  private java.lang.String ecraGlobal = "";
  private java.lang.String ecraExtensao = "";
  private java.lang.String ecraPerfil = "";
  private java.lang.String ecraAnexos = "";
  private java.lang.String ecraClassificacao = "";
  private java.lang.String ecraRelacionamento = "";
  private java.lang.String instanciaMultipla = "";
  private java.lang.String usaDataExecucao = "";
  private java.lang.String usaPreco = "";
  private java.lang.String usaCarrinho = "";
  /**
   * Starts at 0 like numItemsDisplay, with the same null caution when a caller unboxes it.
   */
  private java.lang.Integer taxaIva = 0;
  private java.lang.String eEvento = "";

  /**
   * Unlike the other fields this one starts as null, so callers reading getDisplayConteudo on a
   * fresh instance must handle null.
   */
  private String displayConteudo = null;

  private java.lang.String pesquisar = "";
  private java.lang.String tipoOrdenacao = "";
  private java.lang.String ordemOrdenacao = "";
  private java.lang.String campoOrdenacao = "";

  private java.lang.String rssfeeds = "";

  /**
   * Leaves every field here at its declared default; the inherited state is whatever the
   * superclass no-argument constructor sets.
   */
  public TipoConteudo() {

  }

  public java.lang.String getConteudoSistema() {
    return this.conteudoSistema;
  }

  public void setConteudoSistema(java.lang.String pconteudosistema) {
    this.conteudoSistema = pconteudosistema;
  }

  public java.lang.String getUsaDescricaoCurta() {
    return this.usaDescricaoCurta;
  }

  public void setUsaDescricaoCurta(java.lang.String pusadescricaocurta) {
    this.usaDescricaoCurta = pusadescricaocurta;
  }

  public java.lang.String getUsaDescricaoComprida() {
    return this.usaDescricaoComprida;
  }

  public void setUsaDescricaoComprida(java.lang.String pusadescricaocomprida) {
    this.usaDescricaoComprida = pusadescricaocomprida;
  }

  public java.lang.String getUsaDataInicio() {
    return this.usaDataInicio;
  }

  public void setUsaDataInicio(java.lang.String pusadatainicio) {
    this.usaDataInicio = pusadatainicio;
  }

  public java.lang.String getUsaDataFim() {
    return this.usaDataFim;
  }

  public void setUsaDataFim(java.lang.String pusadatafim) {
    this.usaDataFim = pusadatafim;
  }

  public java.lang.String getNovaJanela() {
    return this.novaJanela;
  }

  public void setNovaJanela(java.lang.String pnovajanela) {
    this.novaJanela = pnovajanela;
  }

  public java.lang.Integer getNumItemsDisplay() {
    return this.numItemsDisplay;
  }

  public void setNumItemsDisplay(java.lang.Integer pnumitemsdisplay) {
    this.numItemsDisplay = pnumitemsdisplay;
  }

  public java.lang.String getMostraDescricaoCurta() {
    return this.mostraDescricaoCurta;
  }

  public void setMostraDescricaoCurta(java.lang.String pmostradescricaocurta) {
    this.mostraDescricaoCurta = pmostradescricaocurta;
  }

  public java.lang.String getCodWorkflow() {
    return this.codWorkflow;
  }

  public void setCodWorkflow(java.lang.String pcodworkflow) {
    this.codWorkflow = pcodworkflow;
  }

  public java.lang.String getStartupList() {
    return this.startupList;
  }

  public void setStartupList(java.lang.String pstartuplist) {
    this.startupList = pstartuplist;
  }

  /**
   * Under JavaBeans naming this getter and setter pair exposes a property called EClassificacao,
   * since two leading capitals keep the first letter uppercase; tools that bind by property name
   * must use that form.
   */
  public java.lang.String getEClassificacao() {
    return this.eClassificacao;
  }

  public void setEClassificacao(java.lang.String peclassificacao) {
    this.eClassificacao = peclassificacao;
  }

  public java.lang.String getTemComentario() {
    return this.temComentario;
  }

  public void setTemComentario(java.lang.String ptemcomentario) {
    this.temComentario = ptemcomentario;
  }

  public java.lang.String getPesquisavel() {
    return this.pesquisavel;
  }

  public void setPesquisavel(java.lang.String ppesquisavel) {
    this.pesquisavel = ppesquisavel;
  }

  public java.lang.String getExplorador() {
    return this.explorador;
  }

  public void setExplorador(java.lang.String pexplorador) {
    this.explorador = pexplorador;
  }

  public java.lang.String getExploradorExpansivel() {
    return this.exploradorExpansivel;
  }

  public void setExploradorExpansivel(java.lang.String pexploradorexpansivel) {
    this.exploradorExpansivel = pexploradorexpansivel;
  }

  public java.lang.String getClasseSuporte() {
    return this.classeSuporte;
  }

  public void setClasseSuporte(java.lang.String pclassesuporte) {
    this.classeSuporte = pclassesuporte;
  }

  public java.lang.String getTipoAprovacao() {
    return this.tipoAprovacao;
  }

  public void setTipoAprovacao(java.lang.String ptipoaprovacao) {
    this.tipoAprovacao = ptipoaprovacao;
  }

  public java.lang.String getBanner() {
    return this.banner;
  }

  public void setBanner(java.lang.String pbanner) {
    this.banner = pbanner;
  }

  public java.lang.String getInstanciavel() {
    return this.instanciavel;
  }

  public void setInstanciavel(java.lang.String pinstanciavel) {
    this.instanciavel = pinstanciavel;
  }

  public java.lang.String getUsaIdExterno() {
    return this.usaIdExterno;
  }

  public void setUsaIdExterno(java.lang.String pusaidexterno) {
    this.usaIdExterno = pusaidexterno;
  }

  public java.lang.String getEcraGlobal() {
    return this.ecraGlobal;
  }

  public void setEcraGlobal(java.lang.String pecraglobal) {
    this.ecraGlobal = pecraglobal;
  }

  public java.lang.String getEcraExtensao() {
    return this.ecraExtensao;
  }

  public void setEcraExtensao(java.lang.String pecraextensao) {
    this.ecraExtensao = pecraextensao;
  }

  public java.lang.String getEcraPerfil() {
    return this.ecraPerfil;
  }

  public void setEcraPerfil(java.lang.String pecraperfil) {
    this.ecraPerfil = pecraperfil;
  }

  public java.lang.String getEcraAnexos() {
    return this.ecraAnexos;
  }

  public void setEcraAnexos(java.lang.String pecraanexos) {
    this.ecraAnexos = pecraanexos;
  }

  public java.lang.String getEcraClassificacao() {
    return this.ecraClassificacao;
  }

  public void setEcraClassificacao(java.lang.String pecraclassificacao) {
    this.ecraClassificacao = pecraclassificacao;
  }

  public java.lang.String getEcraRelacionamento() {
    return this.ecraRelacionamento;
  }

  public void setEcraRelacionamento(java.lang.String pecrarelacionamento) {
    this.ecraRelacionamento = pecrarelacionamento;
  }

  public java.lang.String getInstanciaMultipla() {
    return this.instanciaMultipla;
  }

  public void setInstanciaMultipla(java.lang.String pinstanciamultipla) {
    this.instanciaMultipla = pinstanciamultipla;
  }

  public java.lang.String getUsaDataExecucao() {
    return this.usaDataExecucao;
  }

  public void setUsaDataExecucao(java.lang.String pusadataexecucao) {
    this.usaDataExecucao = pusadataexecucao;
  }

  public java.lang.String getUsaPreco() {
    return this.usaPreco;
  }

  public void setUsaPreco(java.lang.String pusapreco) {
    this.usaPreco = pusapreco;
  }

  public java.lang.String getUsaCarrinho() {
    return this.usaCarrinho;
  }

  public void setUsaCarrinho(java.lang.String pusacarrinho) {
    this.usaCarrinho = pusacarrinho;
  }

  public java.lang.Integer getTaxaIva() {
    return this.taxaIva;
  }

  public void setTaxaIva(java.lang.Integer ptaxaiva) {
    this.taxaIva = ptaxaiva;
  }

  /**
   * Same naming rule as getEClassificacao applies here: the bean property is EEvento.
   */
  public java.lang.String getEEvento() {
    return this.eEvento;
  }

  public void setEEvento(java.lang.String peevento) {
    this.eEvento = peevento;
  }

  public java.lang.String getPesquisar() {
    return this.pesquisar;
  }

  public void setPesquisar(java.lang.String ppesquisar) {
    this.pesquisar = ppesquisar;
  }

  public java.lang.String getTipoOrdenacao() {
    return this.tipoOrdenacao;
  }

  public void setTipoOrdenacao(java.lang.String ptipoordenacao) {
    this.tipoOrdenacao = ptipoordenacao;
  }

  public java.lang.String getOrdemOrdenacao() {
    return this.ordemOrdenacao;
  }

  public void setOrdemOrdenacao(java.lang.String pordemordenacao) {
    this.ordemOrdenacao = pordemordenacao;
  }

  public java.lang.String getCampoOrdenacao() {
    return this.campoOrdenacao;
  }

  public void setCampoOrdenacao(java.lang.String pcampoordenacao) {
    this.campoOrdenacao = pcampoordenacao;
  }

  /**
   * Two instances are equal when both the inherited content number and the inherited version
   * match, compared through EqualsBuilder, which counts two nulls as equal; no setting held in
   * this class plays any part. A Colaborador with the same number and version is not equal because
   * it fails the instanceof check, and a null argument returns false for the same reason.
   */
  public boolean equals(Object obj) {
    if (obj instanceof TipoConteudo) {
      TipoConteudo tipoConteudo = (TipoConteudo) obj;
      EqualsBuilder builder = new EqualsBuilder();
      builder.append(this.getNumeroConteudo(), tipoConteudo.getNumeroConteudo());
      builder.append(this.getVersaoConteudo(), tipoConteudo.getVersaoConteudo());
      return builder.isEquals();
    } else {
      return false;
    }
  }

  /**
   * Builds the hash from the same two values as equals, in the same order, so equal objects hash
   * alike. HashCodeBuilder starts at 17 and multiplies by 37 for each value: with hash codes 5 and
   * 2 the result is (17*37+5)*37+2 = 23460. Changing the number or version of an instance held in
   * a HashSet or used as a HashMap key leaves it filed under the old hash.
   */
  public int hashCode() {
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(this.getNumeroConteudo());
    builder.append(this.getVersaoConteudo());
    return builder.toHashCode();
  }

  public String getDisplayConteudo() {
    return displayConteudo;
  }

  public void setDisplayConteudo(String displayConteudo) {
    this.displayConteudo = displayConteudo;
  }

  /**
   * Stores the value as given, null included, replacing the empty-text default.
   */
  public void setRssfeeds(java.lang.String rssFeeds) {
    this.rssfeeds = rssFeeds;
  }

  public java.lang.String getRssfeeds() {
    return rssfeeds;
  }

}
