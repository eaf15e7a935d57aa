/*
 * Holds one sub-process entry of a ProcessoDTO as a plain bean. Each getter returns its field and
 * each setter stores its argument directly, with no checks or copies.
 */
package com.ixberex.ipdms.services.entity.dto.processo;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;

public class SubProcessoDTO extends AbstractEntityDTO {

  /**
   * Declared explicitly so the serialized form does not rely on a computed default.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Boxed, so null means the value was never set, unlike a primitive that would read 0.
   */
  private Integer numeroConteudo;
  private String codigoWorkflow;
  private String instanceName;
  private String[] firstTasksWorkflowActivity;
  private TransicaoDTO[] transicoes;
  private String idGrafico;

  public String getCodigoWorkflow() {
    return codigoWorkflow;
  }
  public void setCodigoWorkflow(String codigoWorkflow) {
    this.codigoWorkflow = codigoWorkflow;
  }
  public String getInstanceName() {
    return instanceName;
  }
  public void setInstanceName(String instanceName) {
    this.instanceName = instanceName;
  }
  public String[] getFirstTasksWorkflowActivity() {
    return firstTasksWorkflowActivity;
  }
  /**
   * Keeps the caller's array itself, so later edits to that array show through
   * getFirstTasksWorkflowActivity; setTransicoes behaves the same way.
   */
  public void setFirstTasksWorkflowActivity(String[] firstTasksWorkflowActivity) {
    this.firstTasksWorkflowActivity = firstTasksWorkflowActivity;
  }
  public Integer getNumeroConteudo() {
    return numeroConteudo;
  }
  public void setNumeroConteudo(Integer numeroConteudo) {
    this.numeroConteudo = numeroConteudo;
  }
  public TransicaoDTO[] getTransicoes() {
    return transicoes;
  }
  public void setTransicoes(TransicaoDTO[] transicoes) {
    this.transicoes = transicoes;
  }
  public String getIdGrafico() {
    return idGrafico;
  }
  public void setIdGrafico(String idGrafico) {
    this.idGrafico = idGrafico;
  }


}
