/*
 * Contact action for an entity's foreign addresses. It uses getMoradasEstrangeiras() as the list
 * and marks the request with tabEs set to "Es".
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ContactoEstrangeiroAction extends ContactoBaseAction {

	private static final String ATT_ESTRANGEIRO = "tabEs";

	protected void setAdicionalAttributes(HttpServletRequest request) {
		// Keeps any attributes the base adds before adding the foreign-tab marker.
		super.setAdicionalAttributes(request);
		request.setAttribute(ATT_ESTRANGEIRO, "Es");
	}
	
	protected List<IMoradaEntidadeFormBean> getMoradas(EntidadeFormBean bean) {
		return bean.getMoradasEstrangeiras();
	}
	
	

}
