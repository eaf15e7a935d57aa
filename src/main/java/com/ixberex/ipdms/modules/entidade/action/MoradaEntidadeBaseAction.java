/*
 * Struts dispatch base for the address list of an entity form; its list, remove, edit and save
 * methods all work on the list getMoradasList returns. The morada_index request parameter holds a
 * position in that list, and its absence means a new address. Subclasses supply the bean type, how
 * a bean is read from and restored to the request, and how the main address is marked, which save
 * applies after validation. Each method ends in a named forward.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

@SecureModule(moduleQName = "entidades")
public abstract class MoradaEntidadeBaseAction extends SpringDispatchAction {	
	public static final String MORADA_INDEX = "morada_index";
		
	
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		return mapping.findForward("render");
	}		

	public ActionForward remove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		if(StringUtils.isEmpty(request.getParameter(MORADA_INDEX)))
			throw new NullableFieldFromRequestException(MORADA_INDEX);
		
		//obter indice a remover
		String[] morada = request.getParameter(MORADA_INDEX).split(",");
		
		//obter moradas onde remover
		EntidadeFormBean bean = (EntidadeFormBean)form;
		List<IMoradaEntidadeFormBean> moradas = getMoradasList(bean);
				
		// Beans are gathered first and removed together, so earlier removals cannot shift later
		// indices: with three addresses and "0,2", items 0 and 2 go and item 1 stays.
		List<IMoradaEntidadeFormBean> moradasRemover = new ArrayList<IMoradaEntidadeFormBean>();
		// Each comma-separated entry goes through NumberUtils.toInt, so a non-numeric one becomes
		// 0 and selects the first address.
		for(int i=0;i<morada.length;i++) {
		
				//obter indice a remover
				int moradaRemove = NumberUtils.toInt(morada[i]);
				// Any index at or above the size aborts the whole removal before the list changes.
				if(moradaRemove >= moradas.size())
					throw new IllegalArgumentException("Remove index " + moradaRemove + " is bigger then size os moradas (" + moradas.size() + ")");
				
				moradasRemover.add(moradas.get(moradaRemove));
				
		}
		moradas.removeAll(moradasRemover);
				
		return mapping.findForward("render");
	}		
	
	protected abstract List<IMoradaEntidadeFormBean> getMoradasList(EntidadeFormBean form);

	
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		EntidadeFormBean bean = (EntidadeFormBean)form;
		// An empty index means a new address, so no existing bean is restored.
		if(StringUtils.isEmpty(request.getParameter(MORADA_INDEX))) {			
			initializeNewForm(request);						
		}else {
			
			int indexOfMorada = NumberUtils.toInt(request.getParameter(MORADA_INDEX));
			List<IMoradaEntidadeFormBean> moradas = getMoradasList(bean);
			
			// Same as index >= size: with two addresses, index 2 gives 2 < 3 and throws.
			if(moradas.size() < (indexOfMorada+1))
				throw new IllegalArgumentException("Edit index " + indexOfMorada + " is bigger then size os moradas (" + moradas.size() + ")");
			
			restoreEditForm(request,moradas.get(indexOfMorada));
		}
		
		
		return mapping.findForward("edit");
	}
	
	protected abstract void initializeNewForm(HttpServletRequest request);
	
	protected abstract void restoreEditForm(HttpServletRequest request, IMoradaEntidadeFormBean moradaBean);
	

	
	public ActionForward save(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		EntidadeFormBean bean = (EntidadeFormBean)form;
		IMoradaEntidadeFormBean morada = null;
		boolean edit = false;
				
		if(StringUtils.isNotEmpty(request.getParameter(MORADA_INDEX))){
			int indexOfMorada = NumberUtils.toInt(request.getParameter(MORADA_INDEX));
			
			List<IMoradaEntidadeFormBean> moradas = getMoradasList(bean);
			
			if(moradas.size() < (indexOfMorada+1)){
				throw new IllegalArgumentException("Remove index " + indexOfMorada + " is bigger then size os moradas (" + moradas.size() + ")");
			}
			
			morada = moradas.get(indexOfMorada);
			edit = true;
		
		}else{
			morada = getNewBean();
		}
		
		// In edit mode this fills the existing bean in place, so its new values stay in the list
		// even when validation then fails.
		getBeanFromRequest(morada, request);
		
		//validar morada
		ActionMessages messages = new ActionMessages();
		messages.add(morada.validate(mapping, request));
		
		// A new address is added only when it is valid; an edited one is already in the list.
		if(messages.isEmpty()) {
			if(!edit){
				getMoradasList(bean).add(morada);
			}	
		}else{
			//mensagens de erro
			ActionErrors errors = new ActionErrors();
			errors.add(messages);
			request.setAttribute(Globals.ERROR_KEY, errors);
			request.setAttribute("erro", "true");
		}
		
		// Runs after valid and invalid saves alike, so the main-address choice is applied even
		// when the submitted address was rejected.
		persistMoradaPreDefinida(bean, request);
		
		return mapping.findForward("save");
	}

	protected abstract void persistMoradaPreDefinida(EntidadeFormBean entidade, HttpServletRequest request);		
	
	protected abstract IMoradaEntidadeFormBean getNewBean();
	
	protected abstract void getBeanFromRequest(IMoradaEntidadeFormBean morada, HttpServletRequest request);
}
