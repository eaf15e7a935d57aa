/*
 * Runs when a subprocess starts: it reads the parent's PROC_ID, loads the latest online service
 * for it, and, when the started definition matches a variant of its Processo, saves a new online
 * service from the parent. The new record gets the key numero:versao, a subject built from the
 * parent, and the parent's entities in the principal role. PROC_ID, PROC_VERSAO and the instance
 * key are then written to the child process context. Any failure is logged and rethrown as a
 * RuntimeException.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.ServicoOnlineEntidadeHelper;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStartCheck implements IActionHandler {
	private static final Log LOG = LogFactory.getLog(ProcessStartCheck.class);

    public void execute(IActionHandlerContext context, String params) {
    	
    	// Only a process with a parent continues past the next check.
    	final IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
    	// Only a child process has a parent to check; a process started by the program has none.
    	if (context.getProcessInstance().getParent() == null) {
    		return;
    	}
    	try {
	    	// NumberUtils.toInt returns 0 for a null or unparsable id, so the lookup then uses 0.
	    	String parentId = (String) wfService.getContextVariable(context.getProcessInstance().getParent().getId(), "PROC_ID");
	    	IServicoOnlineRepository soRep = RepositoryFactory.getServicoOnlineRepository();
	    	ServicoOnline parent = soRep.getLatest(NumberUtils.toInt(parentId));
	    	
	    	IProcessoRepository procRep =  RepositoryFactory.getProcessoRepository();
	    	
	    	String processDefinitionName = context.getProcessInstance().getProcessDefinitionName();
	        Processo processo = procRep.getProcessoByCodigoWorkflow(processDefinitionName);
	        Set<Variante> variantes = processo.getVariantes();
	        ContentManager contentManager = null;
	        for(Variante variante : variantes) {
	        	// If several variants share the definition name, the last one iterated wins; with
	        	// none, nothing more is done.
	        	if (variante.getSigla().equals(processDefinitionName))
	        		contentManager = ContentManager.valueOf(variante);
	        }

	        if(contentManager != null) {
	        	
	        	// The saver's launch flag is set to false before the child record is saved.
	        	ServicoOnlineSaver.getInstance().setToLaunchWorkflow(contentManager, false);
	        	ServicoOnline so = ServicoOnlineSaver.getInstance().save(contentManager, parent);
	        	
	        	Variante vs = RepositoryFactory.getVarianteRepository().getLatest(parent.getVariante().getNumeroConteudo().intValue());
	        	
	        	// E.g. numero 45 and versao 1 give "45:1", the form Notification.respond splits on
	        	// ':'.
	        	String processKey = so.getNumeroConteudo() + ":" +  so.getVersaoConteudo();
	        	so.setWorkflowId(processKey);
	        	so.setAssunto(parent.getIdProcessoEntidade() + " - " + vs.getTitulo());
	        	
	            EntidadeRole rolePrincipalParent = vs.getProcesso().getRolePrincipal();
	            Set<ServicoOnlineEntidade> entidades = parent.getEntidades();
	            
	            for(Iterator<ServicoOnlineEntidade> iterator = entidades.iterator(); iterator.hasNext();) {
	                ServicoOnlineEntidade soEntidade = iterator.next();
	                // Roles are compared by reference, so only entries holding the same role
	                // object as the principal role are copied.
	                if( rolePrincipalParent ==  soEntidade.getId().getRole() ) {
	                    long entId = soEntidade.getId().getEntidade().getId();
	                    long rolId = soEntidade.getId().getRole().getId();
	                    so.addEntidade(ServicoOnlineEntidadeHelper.addEntidadeWithRole(so, entId , rolId));
	                }
	            }
	            
	            // PROC_ID is stored as a string, matching the String cast used when it is read
	            // back.
	            wfService.setContext(context.getProcessInstance().getId(), "PROC_ID", so.getNumeroConteudo().toString());
	        	wfService.setContext(context.getProcessInstance().getId(), "PROC_VERSAO", so.getVersaoConteudo());
	        	
	        	wfService.setProcessInstanceKey(context.getProcessInstance().getId(), processKey);
	        }
    	} catch (Exception e) {
    		LOG.error("Unknown error in ProcessStartCheck", e);
    		throw new RuntimeException("Unknown error in ProcessStartCheck", e);
    	}
    }

}
