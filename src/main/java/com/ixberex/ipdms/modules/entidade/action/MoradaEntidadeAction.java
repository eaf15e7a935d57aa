/*
 * Shared layer for address actions whose addresses are kept in EntidadeFormBean. After a save it
 * marks the address picked by the morada_principal parameter as the main one. Its renderField
 * dispatch method lets a subclass fill one dropdown before forwarding to "render-campomorada".
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class MoradaEntidadeAction extends MoradaEntidadeBaseAction{
	public static final String MORADA_PRE_DEFINIDA = "morada_principal";
	
	/**
	 * Request attribute names that renderField implementations fill with the next select's field
	 * name and its options.
	 */
	protected static final String SELECT_FIELD = "selectName";
	protected static final String SELECT_LIST = "options";	
		
	@Override
	protected void persistMoradaPreDefinida(EntidadeFormBean entidade, HttpServletRequest request) {
		  // isNumber also accepts decimals such as "1.5", for which toInt falls back to 0, so that
		  // value selects the first address.
		  if(StringUtils.isNotEmpty(request.getParameter(MORADA_PRE_DEFINIDA)) && NumberUtils.isNumber(request.getParameter(MORADA_PRE_DEFINIDA))) {
			int index = NumberUtils.toInt(request.getParameter(MORADA_PRE_DEFINIDA));
			// The upper bound is checked but a negative index is not, and get would then throw.
			// The other addresses are unmarked so that only the chosen one stays main.
			if(index < CollectionUtils.size(entidade.getMoradas())) {
				IMoradaEntidadeFormBean principal = entidade.getMoradas().get(index);
				for (IMoradaEntidadeFormBean morada : entidade.getMoradas()) {
					morada.setPrincipal(false);
				}
				principal.setPrincipal(true);
			}
		  }
	}

	public ActionForward renderField(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		renderField(request);
		return mapping.findForward("render-campomorada");
	}			
		
	protected abstract void renderField(HttpServletRequest request);

	/**
	 * The base class adds to and removes from whatever this returns, so it must be the list the
	 * form keeps.
	 */
	@Override
	protected List<IMoradaEntidadeFormBean> getMoradasList(EntidadeFormBean form) {		
		return form.getMoradas();
	}
}
