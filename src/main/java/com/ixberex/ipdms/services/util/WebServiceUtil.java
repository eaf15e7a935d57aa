/*
 * Answers web-service queries about process workflows. It loads a Processo or Etapa from the
 * repositories, then asks the workflow engine's repository, located through WorkflowEngineLocator,
 * for that process's transitions, stored files, task descriptions and sub-process nodes. Each
 * engine query is keyed by the process's workflow code. The int-pair overloads wrap their
 * arguments into a VersionableEntity.Id and delegate to the Id overloads. One private helper
 * converts engine transitions into TransicaoDTO arrays for both the direct path and the
 * sub-process path.
 */
package com.ixberex.ipdms.services.util;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.NodeIdGrafico;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.SubProcessoDTO;
import com.ixberex.ipdms.tramitacao.ITransition;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.jbpm.WorkflowRepository;
import com.ixberex.util.IWebServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebServiceUtil implements IWebServiceUtil{

	private static WebServiceUtil instance;

	/**
	 * Created on the first call and returned as the same object afterwards; the class holds no
	 * other state.
	 */
	public static WebServiceUtil getInstance() {
	        if (instance == null) {
	                instance = new WebServiceUtil();
	        }
	        return instance;
	}

    /**
     * Transições configuradas no workflow
     * @param {VersionableEntity.Id}
     * @return {TransicaoDTO[]}
     */
	public TransicaoDTO[] getTransicoesFromWF(VersionableEntity.Id id) {

		// Stays null when the step or its process is missing, which callers can tell apart from
		// the empty array returned for an activity with no transitions.
		TransicaoDTO[] transicoes = null;
		Etapa etapa = RepositoryFactory.getEtapaRepository().get(id);
		if (etapa != null){
			Processo processo = etapa.getProcesso();
			if (processo != null){
				// The step's workflow activity names the node whose outgoing transitions are
				// wanted.
				transicoes = getTransicoes(processo.getCodigoWorkflow(), etapa.getWorkflowActivity());
			}
		}
		return transicoes;
	}

    /**
     * Transições configuradas no workflow
     * @param {workflowCode}
     * @param {workflowActivity}
     * @return {TransicaoDTO[]}
     */

	public TransicaoDTO[] getTransicoesFromWF(String workflowCode, String workflowActivity) {
		TransicaoDTO[] transicoes = getTransicoes(workflowCode, workflowActivity);
		return transicoes;
	}

    /**
     * Imagem do processo
     * @param id
     * @return image
     */
	public byte[]  getProcessImageFromWF(VersionableEntity.Id id){
		Processo processo = RepositoryFactory.getProcessoRepository().get(id);
		byte[] image = null;
		if (processo != null){
			IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
			// Reads the file stored under this name for the process's workflow code; the result is
			// null when the process is not found.
			image = workflow.loadFile(processo.getCodigoWorkflow(), "processimage.jpg");
		}
		return image;

	}

    /**
     * Imagem do processo
     * @param nconteudo
     * @param vconteudo
     * @return image
     */
	public byte[] getProcessImageFromWF(int nconteudo, int vconteudo){
		return getProcessImageFromWF((new VersionableEntity.Id(nconteudo, vconteudo)));
	}

    /**
     * Ficheiro GPD do processo
     * @param nconteudo
     * @param vconteudo
     * @return gpd.xml
     */
	public byte[] getGPDFromWF(int nconteudo, int vconteudo){
		return getGPDFromWF(new VersionableEntity.Id(nconteudo, vconteudo));
	}    

    /**
     * Ficheiro GPD do processo
     * @param id
     * @return gpd.xml
     */
	public byte[] getGPDFromWF(VersionableEntity.Id id){
		Processo processo = RepositoryFactory.getProcessoRepository().get(id);
		byte[] gpd = null;
		if (processo != null){
			IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
			// Same lookup as for the image, for the file named gpd.xml.
			gpd = workflow.loadFile(processo.getCodigoWorkflow(), "gpd.xml");
		}
		return gpd;
	}

    /**
     * Descrição da tarefa no workflow
     * @param id
     * @return description
     */
	public String getTaskDescritionFromWF(VersionableEntity.Id id){
		String description = null;
		Etapa etapa = RepositoryFactory.getEtapaRepository().get(id);
		if (etapa != null){
			Processo processo = etapa.getProcesso();
			if (processo != null){
				IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
				// The cast requires the engine's repository to be the WorkflowRepository class
				// from the jbpm package; any other implementation fails with ClassCastException.
				description = ((WorkflowRepository) workflow).findTaskDescription(processo.getCodigoWorkflow(), etapa.getWorkflowActivity());
			}
		}
		return description;
	}

    /**
     * Sub processos anexos ao processo
     * @param nconteudo
     * @param vconteudo
     * @return {SubProcessoDTO[]}
     */
	public SubProcessoDTO[] getSubProcessosFromWF(int nconteudo, int vconteudo){
		VersionableEntity.Id id = new VersionableEntity.Id(nconteudo, vconteudo);
		return getSubProcessosFromWF(id);
	}

    /**
     * Sub processos anexos ao processo
     * @param id
     * @return {SubProcessoDTO[]}
     */

	public SubProcessoDTO[] getSubProcessosFromWF(VersionableEntity.Id id){
		// An unknown process yields an empty array, not null, unlike getTransicoesFromWF.
		List<SubProcessoDTO> subProcessos = new ArrayList<SubProcessoDTO>();
		Processo processo = RepositoryFactory.getProcessoRepository().get(id);
		if (processo != null){
			IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
			String codigoWorkflow = processo.getCodigoWorkflow();
			// Keys are the sub-process node names inside this workflow, and values are the
			// workflow codes those nodes start.
			Map<String, String> subProcessNodes = workflow.findAllSubProcessNodes(codigoWorkflow);
			for (String key: subProcessNodes.keySet()) {
				String node = subProcessNodes.get(key);
    			// Nodes whose workflow code has no matching Processo are left out of the result.
    			Processo subProc = RepositoryFactory.getProcessoRepository().getProcessoByCodigoWorkflow(node);
    			if (subProc != null){
    				SubProcessoDTO subProcesso = new SubProcessoDTO();
    				subProcesso.setCodigoWorkflow(subProc.getCodigoWorkflow());
    				subProcesso.setNumeroConteudo(subProc.getNumeroConteudo());
    				subProcesso.setInstanceName(key);
    				// These are the transitions leaving the sub-process node in the parent
    				// workflow, so the parent code and the node name are used, not the sub-process
    				// code.
    				subProcesso.setTransicoes(getTransicoesFromWF(codigoWorkflow, key));
	    	        // The initial activities come from the sub-process's own workflow.
	    	        List<String> tasks = workflow.findInitialWorkflowActivity(subProc.getCodigoWorkflow());
	    	        subProcesso.setFirstTasksWorkflowActivity(tasks.toArray(new String[tasks.size()]));
	    	        // The engine's node id is the key of the graphic id record; when no record
	    	        // exists, the DTO gets an empty string instead of null.
	    	        int idNode = this.getSubProcessoNodeId(codigoWorkflow, key);
	    	        NodeIdGrafico nodeIdGrafico = RepositoryFactory.getNodeIdGraficoRepository().get(idNode);
	    	        if (nodeIdGrafico != null)
	    		        subProcesso.setIdGrafico(nodeIdGrafico.getIdGrafico());
	    	        else
	    	        	subProcesso.setIdGrafico("");
	    	        subProcessos.add(subProcesso);
    			}
			}
		}
		return subProcessos.toArray(new SubProcessoDTO[subProcessos.size()]);
	}

	
    /**
     * Id node imagem GPD do sub processo
     * @param codigoWorkflow
     * @param nodeName
     * @return {int id}
     */
    public int getSubProcessoNodeId(String codigoWorkflow, String nodeName) {
		IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
    	long idNode = workflow.findSubProcessNode(codigoWorkflow, nodeName);
        // The engine returns a long, and intValue keeps only its low 32 bits, so larger ids wrap,
        // e.g. 2147483648 becomes -2147483648.
        return Long.valueOf(idNode).intValue();
    }
    
    
    
    private TransicaoDTO[] getTransicoes(String workflowCode, String workflowActivity){
		IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();    	
		List<ITransition> transicoes = workflow.findTransitions(workflowCode, workflowActivity);
		List <TransicaoDTO> transicoesDTO = new ArrayList<TransicaoDTO>();
    	// Each engine transition becomes one DTO in the same order, copying the destination node
    	// number, version and name, the transition name and the toEtapa value.
    	for (ITransition transition: transicoes){
    		TransicaoDTO transicao = new TransicaoDTO();
    		transicao.setNumeroNoDestino(transition.getDestinationNodeNumber());
    		transicao.setVersaoNoDestino(transition.getDestinationNodeVersion());
    		transicao.setNomeNoDestino(transition.getDestinationNodeName());
    		transicao.setTransicao(transition.getTransitionName());
    		transicao.setToEtapa(transition.getToEtapa());
    		transicoesDTO.add(transicao);
    	}
    	// An activity with no transitions gives an empty array.
    	return transicoesDTO.toArray(new TransicaoDTO[transicoesDTO.size()]);
    }
}
