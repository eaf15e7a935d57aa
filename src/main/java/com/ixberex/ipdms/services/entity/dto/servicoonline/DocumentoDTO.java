package com.ixberex.ipdms.services.entity.dto.servicoonline;

import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

/**
 * Document attached to an online service. Its serialVersionUID is fixed at 1 and must be bumped by
 * hand when the layout changes.
 */
public class DocumentoDTO extends ConteudoDTO {

  private static final long serialVersionUID = 1L;


  private String numeroDocumento;
  
  private String comentario;
  
  private String designacao;
  
  private String filename;
  
  private String extensao;
  
  /**
   * In this class these are Strings, while the ProcessoDTO fields of the same name are Boolean and
   * the ServicoOnlineDTO ones are boolean. Mapping between the types cannot be a direct copy.
   */
  private String numeroUnicoEntrada;
  
  private String numeroUnicoSaida;
  
  private String siglaOrganica;
  
  /**
   * Primitive flags default to false and cannot be null, so "unset" and "false" look the same.
   */
  private boolean registado;
  
  private boolean documentoFisico;
  
  private boolean arquivado;
  
  /**
   * Two separate hash fields are kept, and nothing here keeps them consistent with each other or
   * with the file. They are stored as given, with no format check.
   */
  private String md5FileHash;
  
  private String hash;
  
  /**
   * A back reference to the owning service, held by reference. Serializing the document also
   * serializes that service graph.
   */
  private ServicoOnlineDTO servicoOnline;

  /**
   * @return the numeroDocumento
   */
  public String getNumeroDocumento() {
    return this.numeroDocumento;
  }

  /**
   * @param numeroDocumento the numeroDocumento to set
   */
  public void setNumeroDocumento(String numeroDocumento) {
    this.numeroDocumento = numeroDocumento;
  }

  /**
   * @return the comentario
   */
  public String getComentario() {
    return this.comentario;
  }

  /**
   * @param comentario the comentario to set
   */
  public void setComentario(String comentario) {
    this.comentario = comentario;
  }

  /**
   * @return the designacao
   */
  public String getDesignacao() {
    return this.designacao;
  }

  /**
   * @param designacao the designacao to set
   */
  public void setDesignacao(String designacao) {
    this.designacao = designacao;
  }

  /**
   * @return the filename
   */
  public String getFilename() {
    return this.filename;
  }

  /**
   * @param filename the filename to set
   */
  public void setFilename(String filename) {
    this.filename = filename;
  }

  /**
   * @return the extensao
   */
  public String getExtensao() {
    return this.extensao;
  }

  /**
   * @param extensao the extensao to set
   */
  public void setExtensao(String extensao) {
    this.extensao = extensao;
  }

  /**
   * @return the numeroUnicoEntrada
   */
  public String getNumeroUnicoEntrada() {
    return this.numeroUnicoEntrada;
  }

  /**
   * @param numeroUnicoEntrada the numeroUnicoEntrada to set
   */
  public void setNumeroUnicoEntrada(String numeroUnicoEntrada) {
    this.numeroUnicoEntrada = numeroUnicoEntrada;
  }

  /**
   * @return the numeroUnicoSaida
   */
  public String getNumeroUnicoSaida() {
    return this.numeroUnicoSaida;
  }

  /**
   * @param numeroUnicoSaida the numeroUnicoSaida to set
   */
  public void setNumeroUnicoSaida(String numeroUnicoSaida) {
    this.numeroUnicoSaida = numeroUnicoSaida;
  }

  /**
   * @return the siglaOrganica
   */
  public String getSiglaOrganica() {
    return this.siglaOrganica;
  }

  /**
   * @param siglaOrganica the siglaOrganica to set
   */
  public void setSiglaOrganica(String siglaOrganica) {
    this.siglaOrganica = siglaOrganica;
  }

  /**
   * @return the registado
   */
  public boolean isRegistado() {
    return this.registado;
  }

  /**
   * @param registado the registado to set
   */
  public void setRegistado(boolean registado) {
    this.registado = registado;
  }

  /**
   * @return the documentoFisico
   */
  public boolean isDocumentoFisico() {
    return this.documentoFisico;
  }

  /**
   * @param documentoFisico the documentoFisico to set
   */
  public void setDocumentoFisico(boolean documentoFisico) {
    this.documentoFisico = documentoFisico;
  }

  /**
   * @return the arquivado
   */
  public boolean isArquivado() {
    return this.arquivado;
  }

  /**
   * @param arquivado the arquivado to set
   */
  public void setArquivado(boolean arquivado) {
    this.arquivado = arquivado;
  }

  /**
   * @return the md5FileHash
   */
  public String getMd5FileHash() {
    return this.md5FileHash;
  }

  /**
   * @param md5FileHash the md5FileHash to set
   */
  public void setMd5FileHash(String md5FileHash) {
    this.md5FileHash = md5FileHash;
  }

  /**
   * @return the hash
   */
  public String getHash() {
    return this.hash;
  }

  /**
   * @param hash the hash to set
   */
  public void setHash(String hash) {
    this.hash = hash;
  }

  public ServicoOnlineDTO getServicoOnline() {
    return servicoOnline;
  }

  public void setServicoOnline(ServicoOnlineDTO servicoOnline) {
    this.servicoOnline = servicoOnline;
  }


  
}
