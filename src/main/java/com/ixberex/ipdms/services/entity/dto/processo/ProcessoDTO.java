package com.ixberex.ipdms.services.entity.dto.processo;

import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;

/**
 * Full process description on top of SimpleProcessoDTO. Every Boolean and array field starts null,
 * so callers must treat null as "not provided" rather than as false or empty.
 */
public class ProcessoDTO extends SimpleProcessoDTO {

  /**
   * This UID value is also declared in ServicoOnlineDTO. A serialized form stays compatible only
   * while the field layout matches this value.
   */
  private static final long serialVersionUID = 5144492517427382946L;

  private String codigoWorkflow;

  private String sigla;

  /**
   * Boxed Boolean flags are tri-state (null, true or false). Unboxing a null one throws
   * NullPointerException.
   */
  private Boolean sistema;

  private Boolean suporte;

  /**
   * Boxed here, while ServicoOnlineDTO declares fields of the same name as primitive boolean.
   * Copying between the two types must handle null.
   */
  private Boolean numeroUnicoEntrada;

  private Boolean numeroUnicoSaida;

  private String idGrafico;

  private String permissao;

  /**
   * The arrays are stored and returned by reference with no copy. Changing an array obtained from
   * a getter changes this DTO.
   */
  private VarianteDTO[] variantes;

  private EtapaDTO[] etapas;

  private OrganicaDTO organicaPrincipal;

  private EntidadeRoleDTO rolePrincipal;

  private ListaOpcoesDTO[] listaOpcoes;
  
  /**
   * Raw byte content held by reference. Large payloads travel with every serialized copy of the
   * DTO.
   */
  private byte[] graphicalRepresentation;
  
  private byte[] processImage;
  
  private SubProcessoDTO[] subProcessos;
  
  private Boolean mailNotification;

  /**
   * @return the codigoWorkflow
   */
  public String getCodigoWorkflow() {
    return this.codigoWorkflow;
  }

  /**
   * @param codigoWorkflow the codigoWorkflow to set
   */
  public void setCodigoWorkflow(String codigoWorkflow) {
    this.codigoWorkflow = codigoWorkflow;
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
   * @return the sistema
   */
  public Boolean getSistema() {
    return this.sistema;
  }

  /**
   * @param sistema the sistema to set
   */
  public void setSistema(Boolean sistema) {
    this.sistema = sistema;
  }

  /**
   * @return the suporte
   */
  public Boolean getSuporte() {
    return this.suporte;
  }

  /**
   * @param suporte the suporte to set
   */
  public void setSuporte(Boolean suporte) {
    this.suporte = suporte;
  }

  /**
   * @return the numeroUnicoEntrada
   */
  public Boolean getNumeroUnicoEntrada() {
    return this.numeroUnicoEntrada;
  }

  /**
   * @param numeroUnicoEntrada the numeroUnicoEntrada to set
   */
  public void setNumeroUnicoEntrada(Boolean numeroUnicoEntrada) {
    this.numeroUnicoEntrada = numeroUnicoEntrada;
  }

  /**
   * @return the numeroUnicoSaida
   */
  public Boolean getNumeroUnicoSaida() {
    return this.numeroUnicoSaida;
  }

  /**
   * @param numeroUnicoSaida the numeroUnicoSaida to set
   */
  public void setNumeroUnicoSaida(Boolean numeroUnicoSaida) {
    this.numeroUnicoSaida = numeroUnicoSaida;
  }

  /**
   * @return the variantes
   */
  public VarianteDTO[] getVariantes() {
    return this.variantes;
  }

  /**
   * @param variantes the variantes to set
   */
  public void setVariantes(VarianteDTO[] variantes) {
    this.variantes = variantes;
  }

  /**
   * @return the etapas
   */
  public EtapaDTO[] getEtapas() {
    return this.etapas;
  }

  /**
   * @param etapas the etapas to set
   */
  public void setEtapas(EtapaDTO[] etapas) {
    this.etapas = etapas;
  }

  /**
   * @return the organicaPrincipal
   */
  public OrganicaDTO getOrganicaPrincipal() {
    return this.organicaPrincipal;
  }

  /**
   * @param organicaPrincipal the organicaPrincipal to set
   */
  public void setOrganicaPrincipal(OrganicaDTO organicaPrincipal) {
    this.organicaPrincipal = organicaPrincipal;
  }

  /**
   * @return the rolePrincipal
   */
  public EntidadeRoleDTO getRolePrincipal() {
    return this.rolePrincipal;
  }

  /**
   * @param rolePrincipal the rolePrincipal to set
   */
  public void setRolePrincipal(EntidadeRoleDTO rolePrincipal) {
    this.rolePrincipal = rolePrincipal;
  }
  
  /**
   * Stores the caller's array itself. Later writes to it by the caller are visible here.
   */
  public void setGraphicalRepresentation(byte[] graphicalRepresentation) {
    this.graphicalRepresentation = graphicalRepresentation;
  }
  
  public byte[] getGraphicalRepresentation() {
    return this.graphicalRepresentation;
  }

  public void setProcessImage(byte[] processImage) {
    this.processImage = processImage;
  }
   
  public byte[] getProcessImage() {
    return this.processImage;
  }
  
  public String getIdGrafico() {
    return idGrafico;
  }

  public void setIdGrafico(String idGrafico) {
    this.idGrafico = idGrafico;
  }

  public ListaOpcoesDTO[] getListaOpcoes() {
    return listaOpcoes;
  }

  public void setListaOpcoes(ListaOpcoesDTO[] listaOpcoes) {
    this.listaOpcoes = listaOpcoes;
  }

  public SubProcessoDTO[] getSubProcessos() {
    return subProcessos;
  }

  public void setSubProcessos(SubProcessoDTO[] subProcessos) {
    this.subProcessos = subProcessos;
  }
  
  public String getPermissao() {
    return permissao;
  }

  public void setPermissao(String permissao) {
    this.permissao = permissao;
  }

  public Boolean getMailNotification() {
    return mailNotification;
  }

  public void setMailNotification(Boolean mailNotification) {
    this.mailNotification = mailNotification;
  }

}
