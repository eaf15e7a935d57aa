/*
 * Deletes several entities in one request, taking each id from the name of a checkbox parameter
 * such as removeRow_42. Every parameter whose name contains removeRow is decoded and its entity
 * deleted at once, in the order the container lists the parameters. Afterwards the action sets
 * delete to "true" and forwards to "ok". Interop receiver nodes are refused before anything is
 * removed.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteMultipleEntidadeAction extends EntidadeAction {
	
	private static final Log log = LogFactory.getLog(DeleteMultipleEntidadeAction.class);
	
	private static final String REMOVE_ID_CHECKBOX = "removeRow";

	public DeleteMultipleEntidadeAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
		
		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException(
					"This system is configured to be Interop Receiver. Cannot delete entidade(s) objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
		
		Enumeration<String> parameters = request.getParameterNames();
		
		while(parameters.hasMoreElements()){
			String requestParameterName = parameters.nextElement();
			
			log.debug("Parameter "+requestParameterName+" retrieved from request");
			
			// Matches the marker anywhere in the name, not only as a prefix.
			if (StringUtils.indexOf(requestParameterName, REMOVE_ID_CHECKBOX)!=-1){
				
				log.debug("Parameter is of type removeRow");
				
				// Takes the text after the first underscore: removeRow_42 → "42". A name without
				// an underscore gives an empty string, which fails the number check.
				String idEntidade = StringUtils.substringAfter(requestParameterName, "_");
				if (!NumberUtils.isNumber(idEntidade)){
					// Deletions made for earlier parameters have already run when this throws,
					// since each id is deleted as soon as it is read.
					throw new InvalidRequestAttributeException(requestParameterName, "The substring after _ should be a number");
				}
				
				log.debug("Trying to remove entidade with id "+idEntidade);
				entidadeRepository.delete(NumberUtils.createLong(idEntidade));
				
			}
			

		}
		
		request.setAttribute("delete", "true");
		return mapping.findForward("ok");
	}

}
