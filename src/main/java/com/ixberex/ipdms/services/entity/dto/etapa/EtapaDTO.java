/*
 * Serializable DTO describing one etapa of a process definition: text and view fields, numeric
 * settings, a group of Boolean switches, and links to associated tarefas, a distribution setting,
 * privileges, option lists, transitions and a dynamic form template. Every accessor reads or
 * writes its field directly with no validation or default, so any field may be null and setters
 * can run in any order. Arrays and nested DTOs are shared by reference rather than copied, so a
 * caller holding one sees later changes made through the other.
 */
package com.ixberex.ipdms.services.entity.dto.etapa;

import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

public class EtapaDTO extends ConteudoDTO{

	/**
	 * Explicit serialization version; keep it unchanged unless older serialized EtapaDTO streams
	 * must stop being readable.
	 */
	private static final long serialVersionUID = 2519337450862205814L;

	private String titulo;
	private String descricao;
	private String workflowActivity;
	private String vista;
	/**
	 * The Integer fields limite, lembrete and ordenacao are boxed and null until set; no unit or
	 * range is enforced here.
	 */
	private Integer limite;
	/**
	 * The Boolean switches from here through aguardar, and the flags further down, are tri-state,
	 * so callers must treat null separately from false before unboxing.
	 */
	private Boolean delegavel;
	private Boolean distribuivel;
	private Boolean encerrar;
	private Boolean encarregar;
	private Boolean suspender;
	private Boolean darConhecimento;
	private Boolean aguardar;
	private Integer lembrete;
	private String corpo;
	private Integer ordenacao;
	// Propriedade utilizada para indicar se a tarefa vai ser tohasha ou nao
	private Boolean tohash;
	// Propriedade utilizada para indicar se a tarefa vai ser executada com conexão segura
	private Boolean secureConnection;
	// Propriedade utilizada para a identificação do fluxograma utilizada no front do workflow
	private String idGrafico;
	// Propriedade utilizada para definir a questão relativa às etapas de decisão
	// É utilizada na primeira etapa e no nó decisão
	private String questaoDecisao;
	
	//Indica se esta é a primeira etapa da definição de processo
	private Boolean firstProcessTask;
	
	/**
	 * Stored as given, so an empty array and null remain distinct states that readers may need to
	 * handle separately.
	 */
	private TarefaAssociationDTO[] tarefas;
	private DistribuicaoEtapaDTO distribuicao;
	private OrganicaFuncaoDTO[] privileges;
	//Implica dynamic field
	private ListaOpcoesDTO[] listaOpcoes;

	/**
	 * Each TransicaoDTO here identifies its target node by numeroNoDestino, versaoNoDestino and
	 * nomeNoDestino.
	 */
	private TransicaoDTO[] transicoes;

	//Define a relação entre as etapas e os formulários dinâmicos
	private DynamicFormTemplateDTO dynamicForm;


	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getWorkflowActivity() {
		return workflowActivity;
	}

	public void setWorkflowActivity(String workflowActivity) {
		this.workflowActivity = workflowActivity;
	}

	public String getVista() {
		return vista;
	}

	public void setVista(String vista) {
		this.vista = vista;
	}

	public Integer getLimite() {
		return limite;
	}

	public void setLimite(Integer limite) {
		this.limite = limite;
	}
	public Boolean getDelegavel() {
		return delegavel;
	}

	public void setDelegavel(Boolean delegavel) {
		this.delegavel = delegavel;
	}

	public Boolean getDistribuivel() {
		return distribuivel;
	}

	public void setDistribuivel(Boolean distribuivel) {
		this.distribuivel = distribuivel;
	}

	public Boolean getEncerrar() {
		return encerrar;
	}

	public void setEncerrar(Boolean encerrar) {
		this.encerrar = encerrar;
	}

	public Boolean getEncarregar() {
		return encarregar;
	}

	public void setEncarregar(Boolean encarregar) {
		this.encarregar = encarregar;
	}

	public Boolean getSuspender() {
		return suspender;
	}


	public void setSuspender(Boolean suspender) {
		this.suspender = suspender;
	}

	public Boolean getDarConhecimento() {
		return darConhecimento;
	}


	public void setDarConhecimento(Boolean darConhecimento) {
		this.darConhecimento = darConhecimento;
	}


	public Boolean getAguardar() {
		return aguardar;
	}


	public void setAguardar(Boolean aguardar) {
		this.aguardar = aguardar;
	}


	public Integer getLembrete() {
		return lembrete;
	}


	public void setLembrete(Integer lembrete) {
		this.lembrete = lembrete;
	}


	public String getCorpo() {
		return corpo;
	}


	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}


	public Integer getOrdenacao() {
		return ordenacao;
	}


	public void setOrdenacao(Integer ordenacao) {
		this.ordenacao = ordenacao;
	}

	public Boolean getTohash() {
		return tohash;
	}

	public void setTohash(Boolean tohash) {
		this.tohash = tohash;
	}

	public Boolean getSecureConnection() {
		return secureConnection;
	}


	public void setSecureConnection(Boolean secureConnection) {
		this.secureConnection = secureConnection;
	}
	
	public String getIdGrafico() {
		return idGrafico;
	}

	public void setIdGrafico(String idGrafico) {
		this.idGrafico = idGrafico;
	}

	public TarefaAssociationDTO[] getTarefas() {
		return tarefas;
	}

	public void setTarefas(TarefaAssociationDTO[] tarefas) {
		this.tarefas = tarefas;
	}

	public DistribuicaoEtapaDTO getDistribuicao() {
		return distribuicao;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in distribuicao
	 * unchanged.
	 */
	public void setDistribuicao(DistribuicaoEtapaDTO distribuicaoEtapa) {
		this.distribuicao = distribuicaoEtapa;
	}

	public OrganicaFuncaoDTO[] getPrivileges() {
		return privileges;
	}

	public void setPrivileges(OrganicaFuncaoDTO[] privileges) {
		this.privileges = privileges;
	}

	/**
	 * Keeps the caller's array itself, so later edits the caller makes to it are visible through
	 * getTransicoes.
	 */
	public void setTransicoes(TransicaoDTO[] transicoes) {
		this.transicoes = transicoes;
	}

	public TransicaoDTO[] getTransicoes() {
		return transicoes;
	}
	
	public void setQuestaoDecisao(String questaoDecisao) {
		this.questaoDecisao = questaoDecisao;
	}
	
	public String getQuestaoDecisao() {
		return questaoDecisao;
	}

	
	public Boolean getFirstProcessTask() {
		return firstProcessTask;
	}

	public void setFirstProcessTask(Boolean firstProcessTask) {
		this.firstProcessTask = firstProcessTask;
	}

	public ListaOpcoesDTO[] getListaOpcoes() {
		return listaOpcoes;
	}

	public void setListaOpcoes(ListaOpcoesDTO[] listaOpcoes) {
		this.listaOpcoes = listaOpcoes;
	}

	public DynamicFormTemplateDTO getDynamicForm() {
        return dynamicForm;
    }

    public void setDynamicForm(DynamicFormTemplateDTO dynamicForm) {
        this.dynamicForm = dynamicForm;
    }
}
