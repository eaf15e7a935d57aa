/*
 * Action run at the end of a process. It stamps the online service's end date. For a child process
 * whose parent instance is still in a node, it signals the parent once the repository reports no
 * active processes under the parent's content number. It then writes a log entry for the parent's
 * first unfinished task.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;

public class JBPMEndProcess implements IActionHandler{

	 
	@Override
	public void execute(IActionHandlerContext context, String params) {
		IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
		
	        IProcessInstance process = context.getProcessInstance();
	        
	        // Unlike the assign handlers, the service id comes from the process instance itself,
	        // not from the PROC_ID context variable; a non-numeric value becomes 0.
	        String processId = process.getProcId();
	        
	            ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(processId));
	    		so.setDataTerminus(Calendar.getInstance());
	    		
	    		
	    		 //processo filho
	            if((so.getProcessoPai() != null) && (process.getParent() != null)) {
	            	
	            	//verificar se o processo pai ainda esta activo
	            	if (wfService.isProcessInNode(process.getParent().getId())) {
	            		
	            		 // Both the service and the workflow instance must have a parent, and the
	            		 // parent must still be in a node, before active siblings are looked up.
	            		 List<ServicoOnline> procs = RepositoryFactory.getServicoOnlineRepository().getProcessosActivosByCodigoPai(so.getProcessoPai().getNumeroConteudo());
	            		 
	            		// A null or empty list means no active process remains under the parent,
	            		// so the parent is advanced.
	            		if( (procs == null) || (procs.isEmpty()) ) {
	            			//signal parent
	            			wfService.signalProcessInstance(process.getParent().getId());
	            		
			            	
	    	    			//atualizar o log
							List<ITaskInstance> unfinishedTaskInstances = wfService.getUnfinishedTasks(process.getParent().getId());
							// The log describes the task the parent moved into, taken as the first
							// unfinished one.
							if (CollectionUtils.isNotEmpty(unfinishedTaskInstances)) {
								ITaskInstance taskInstance = unfinishedTaskInstances.get(0);
								SoLog solog = new SoLog();
								
								// The actor is stored upper-cased; with no actor, the task
								// variable named after the task, which holds its role, is used.
								if (taskInstance.getActorId() != null) {
									solog.setAssigneduser(taskInstance.getActorId().toUpperCase());
								} else {
									solog.setAssigneduser(wfService.getTaskVariable(taskInstance.getId(), taskInstance.getName()));
								}
								
								solog.setBegindate(Calendar.getInstance());
								solog.setItemkey(process.getParent().getKey());
								solog.setItemtype(process.getParent().getProcessDefinitionName());
								solog.setNid((int)taskInstance.getId());
								// The movement is attributed to the user of the current session.
								solog.setColaborador((ColaboradorInfo)IpdmsSessionContext.getCurrentUser().getColaborador()); 
								
								TipoMovimento tm = RepositoryFactory.getTipoMovimentoRepository().get(TipoMovimentoType.TIPO_TRAMITAR.getValue());
								solog.setTipomovimento(tm);
								// The process instance key has the form number:version, e.g. 123:2
								// gives content number 123 and version 2.
								solog.setNumeroconteudo(Integer.valueOf(taskInstance.getProcessInstanceKey().split(":")[0]));
								solog.setVersaoconteudo(Integer.valueOf(taskInstance.getProcessInstanceKey().split(":")[1]));
								solog.setEtapa(RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(taskInstance.getName()));
								solog.setProcessactivityid((int)taskInstance.getActivityId());
								
								
								RepositoryFactory.getSoLogRepository().save(solog);
								
							}
	    					
	            		}
	            	
	            	}
	            	
	              }
		
	}

}
