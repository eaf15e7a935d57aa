/*
 * Lets a user hand a workflow notification to another colaborador in two ways. delegar simply
 * reassigns it. encarregar reassigns it, locks the current user's comments on it and saves a
 * ProcessoEncarregar record of who assigned it and who received it, with devolvido false. devolver
 * finds that record for the current user, marks it returned and reassigns the notification back to
 * the assigner. prepare builds the shared form, choosing the mode from "funcao" and listing the
 * colaboradores allowed on the notification's etapa, except the current user.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ProcessoEncarregar;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.formbean.DelegacaoForm;
import com.ixberex.ipdms.tramitacao.util.NavigationUtils;
import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.util.EncodingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action that allows the transfer (delegate) of any given notification to another
 * user.
 */
public class DelegarEncarregarAction extends BaseWorkflowAction {

    /**
     * Shows the form to delegate or assign the notification to another user.
     */
    @Override
    public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
        
    	INotification notification = getNotification(form);
        
        // The etapa is found through the workflow activity name of the notification, and its
        // permissions decide which colaboradores appear in the list.
        Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(notification.getActivityName());
        request.setAttribute("etapa", etapa);
        
        //Guarda as acções possiveis de delegar/encarregar na mesma pagina
        if(request.getParameter("funcao")==null)
        	request.setAttribute("funcao", "delegar");
        else if(request.getParameter("funcao").equals("encarregar"))
        	request.setAttribute("funcao", "encarregar");
        
        /*
         * Ao delegar ou encarregar, não todos os colaboradores podem receber a notificação, 
         *  porque
         *   - esse Colaborador não tem permissão naquela ETAPA 
         *   - não faz sentido delegar para si mesmo
         */
          Map<String, ColaboradorInfo> colaboradores = EtapaHelper.getColaboradoresWithPermission(etapa);
          // The map is copied so that removing the current user below changes only the list shown,
          // not the map EtapaHelper returned.
          Map<String, ColaboradorInfo> copyOfColaboradoes = new HashMap<String, ColaboradorInfo>();
          copyOfColaboradoes.putAll(colaboradores);
       
        copyOfColaboradoes.remove(request.getUserPrincipal().getName());
        request.setAttribute("colaboradores", copyOfColaboradoes);
        
        // The previous page URL is re-encoded so it can travel in the form as a single parameter
        // value.
        String back = EncodingUtils.encodeURL(request.getParameter("urlanterior"));
        request.setAttribute("urlanterior", back);
        
        prepareSetRequestAttributes(request);
        return mapping.findForward("show");
    }

    /**
     * The form's nid is the workflow notification id, and the lookup goes through the workflow
     * engine rather than a repository.
     */
    protected INotification getNotification(ActionForm form) {
        DelegacaoForm delegarForm = (DelegacaoForm) form;
        return getWorkflowRepositoryEngine().findNotification(delegarForm.getNid());
    }

    protected void prepareSetRequestAttributes(HttpServletRequest request) {
    	//envia o servicoONr para o action EncerrarSuspenderAction 
    	request.setAttribute("servicoONr", request.getParameter("servicoONr"));
    }

     // Reassigns a notification to a user identified by the given name.
    public ActionForward delegar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	DelegacaoForm delegarForm = (DelegacaoForm) form;
        // Only the login of the chosen colaborador is used.
        String user = delegarForm.getColaborador().getLogin();
		
        delegarNotification(delegarForm.getNid(), user);
        
    	 return NavigationUtils.doBack(mapping, request, null);
    }

    protected void delegarNotification(String nid, String login) {
        INotification notification = getWorkflowRepositoryEngine().findNotification(nid);
        // The login is uppercased and the movement is tagged TIPO_DELEGAR. encarregar and devolver
        // use the same delegar call and differ only in the movement type and in their bookkeeping.
        notification.delegar(login.toUpperCase(), TipoMovimentoType.TIPO_DELEGAR.getValue());
        log.info("Delegated notification " + notification.getId() + " to user " + login);
    }
    
    
    /**
     * Encarrega a tarefa a outro colaborador
     * Ao Encarregar uma notificação a outro utilizador é guardado um registo ProcessoEncarregar
     */
    public ActionForward encarregar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
		DelegacaoForm delegarForm = (DelegacaoForm) form;
    	String nid = delegarForm.getNid();
		
		encarregarNotification(nid, delegarForm.getColaborador());
    	
		return NavigationUtils.doBack(mapping, request, null);
    }
    

    /**
     * Encarrega a notification a um utilizador diferente e guarda um registo
     * ProcessoEncarregar com o colaborador encarregador e o encarregue
     */
    protected void encarregarNotification(String nid, ColaboradorInfo user) {
    	// The logged user is recorded as the assigner, and it is this user's comments on the
    	// notification that get locked.
    	ColaboradorInfo me = getLoggedUser();
    	/* to lock the SoComentario */
    	List<SoComentario> soComentario = RepositoryFactory.getSoComentarioRepository().getByNidandColaborador(Integer.valueOf(nid),me);
    	for (SoComentario socomentario : soComentario) {
    		socomentario.setLocked(true);
    	}
    	
        INotification notification = getWorkflowRepositoryEngine().findNotification(nid);
        notification.delegar(user.getLogin().toUpperCase(),TipoMovimentoType.TIPO_ENCARREGAR.getValue());
        log.info("Encarregada a notification " + notification.getId() + " ao utilizador " + user.getLogin());
        
        /* guarda para encarregados*/
        ProcessoEncarregar pe = new ProcessoEncarregar();
        pe.setNid(NumberUtils.toInt(nid));
        pe.setColaboradorEncarregador(me);
        pe.setColaboradorEncarregue(user);
        pe.setServicoOnline(notification.getProcess().getServicoOnline());
        // devolvido starts false. devolver later looks this record up by nid and receiver and sets
        // it to true.
        pe.setDevolvido(Boolean.FALSE);
		RepositoryFactory.getProcessoEncarregarRepository().save(pe);
    }

    public ActionForward devolver(ActionMapping mapping, ActionForm form, HttpServletRequest request, 					HttpServletResponse response) throws Exception {
	    // Reverses an encarregar: the current user, as the receiver, returns the notification to
	    // whoever assigned it to them.
	    final String username = RequestUtils.getUsername(request);
		ColaboradorInfo me = RepositoryFactory.getColaboradorRepository().getByLogin(username);
		int nid = NumberUtils.toInt(request.getParameter("nid"));
		
		ProcessoEncarregar procEncarregue = RepositoryFactory.getProcessoEncarregarRepository().getByNidAndDevolvidoAndEncarregue(
				nid, me);
		// The record is marked returned and saved before the notification is reassigned to the
		// assigner with TIPO_DEVOLVER.
		procEncarregue.setDevolvido(Boolean.TRUE);
		RepositoryFactory.getProcessoEncarregarRepository().save(procEncarregue);
		
		INotification notification = getWorkflowRepositoryEngine().findNotification(request.getParameter("nid"));
		notification.delegar(procEncarregue.getColaboradorEncarregador().getLogin().toUpperCase(),
							 TipoMovimentoType.TIPO_DEVOLVER.getValue());
	    log.info("Devolvida a notification " + notification.getId() + " ao utilizador " + procEncarregue.getColaboradorEncarregador().getLogin());
	    return NavigationUtils.doBack(mapping, request, null);
    }
}
