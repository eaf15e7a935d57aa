package com.ixberex.ipdms.services.entity.dto.servicoonline;

import com.ixberex.ipdms.services.entity.dto.colaborador.ColaboradorDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

import java.util.Calendar;

/**
 * Online service instance built from a VarianteDTO. It may point to a parent of the same type
 * through processoPai.
 */
public class ServicoOnlineDTO extends ConteudoDTO {

  /**
   * The same value as ProcessoDTO's UID. Each class checks it independently, so the match has no
   * effect on serialization.
   */
  private static final long serialVersionUID = 5144492517427382946L;
  /**
   * Data de Preenchimento
   */
  private Calendar dataPreenchimento;

  /**
   * Id de processo da entidade
   */
  private String idProcessoEntidade;

  /**
   * Data de termino
   */
  private Calendar dataTerminus;
  
  /**
   * ID de Workflow
   */
  private String workflowId;

  /**
   * numero unico de entrada
   */
  private boolean numeroUnicoEntrada;
  
  /**
   * numero unico de saida
   */
  private boolean numeroUnicoSaida;
  
  /**
   * Servico Online Associado 
   */
  private ServicoOnlineDTO processoPai;
  
  /**
   * Variante de Servico Online
   */
  private VarianteDTO variante;
  
  /**
   * Colaborador Owner
   */
  private ColaboradorDTO colaboradorOwner;

  /**
   * @return the dataPreenchimento
   */
  public Calendar getDataPreenchimento() {
    return this.dataPreenchimento;
  }

  /**
   * @param dataPreenchimento the dataPreenchimento to set
   */
  public void setDataPreenchimento(Calendar dataPreenchimento) {
    this.dataPreenchimento = dataPreenchimento;
  }

  /**
   * @return the idProcessoEntidade
   */
  public String getIdProcessoEntidade() {
    return this.idProcessoEntidade;
  }

  /**
   * @param idProcessoEntidade the idProcessoEntidade to set
   */
  public void setIdProcessoEntidade(String idProcessoEntidade) {
    this.idProcessoEntidade = idProcessoEntidade;
  }

  /**
   * @return the dataTerminus
   */
  public Calendar getDataTerminus() {
    return this.dataTerminus;
  }

  /**
   * @param dataTerminus the dataTerminus to set
   */
  public void setDataTerminus(Calendar dataTerminus) {
    this.dataTerminus = dataTerminus;
  }

  /**
   * @return the workflowId
   */
  public String getWorkflowId() {
    return this.workflowId;
  }

  /**
   * @param workflowId the workflowId to set
   */
  public void setWorkflowId(String workflowId) {
    this.workflowId = workflowId;
  }

  /**
   * @return the numeroUnicoEntrada
   */
  public boolean isNumeroUnicoEntrada() {
    return this.numeroUnicoEntrada;
  }

  /**
   * @param numeroUnicoEntrada the numeroUnicoEntrada to set
   */
  public void setNumeroUnicoEntrada(boolean numeroUnicoEntrada) {
    this.numeroUnicoEntrada = numeroUnicoEntrada;
  }

  /**
   * @return the numeroUnicoSaida
   */
  public boolean isNumeroUnicoSaida() {
    return this.numeroUnicoSaida;
  }

  /**
   * @param numeroUnicoSaida the numeroUnicoSaida to set
   */
  public void setNumeroUnicoSaida(boolean numeroUnicoSaida) {
    this.numeroUnicoSaida = numeroUnicoSaida;
  }

  /**
   * @return the processoPai
   */
  public ServicoOnlineDTO getProcessoPai() {
    return this.processoPai;
  }

  /**
   * @param processoPai the processoPai to set
   */
  public void setProcessoPai(ServicoOnlineDTO processoPai) {
    // Nothing stops setting this object as its own parent.
    this.processoPai = processoPai;
  }

  public VarianteDTO getVariante() {
    return variante;
  }

  public void setVariante(VarianteDTO variante) {
    this.variante = variante;
  }


  
  /**
   * The owner may be null when none has been set.
   */
  public ColaboradorDTO getColaboradorOwner(){
    return colaboradorOwner;
  }
  
  public void setColaboradorOwner(ColaboradorDTO colaboradorOwner){
    this.colaboradorOwner=colaboradorOwner;
  }
}
