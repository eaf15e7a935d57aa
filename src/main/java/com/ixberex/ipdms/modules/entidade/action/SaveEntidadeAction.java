/*
 * Saves an entity submitted through the form, and refuses to do so when the node is configured as
 * an interop receiver. The form bean becomes an Entidade through the transformer bean. The
 * Entidade is merged if its id is positive and saved as new otherwise. The request then carries
 * the "window" parameter and save="true", and the forward is "ok" unless a "forwardto" parameter
 * names another.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.util.EntidadeTransformer;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Salva (persiste) a entidade.
 */
public class SaveEntidadeAction extends EntidadeAction {

	private static final String BEAN_ENTIDADE_TRANSFORMER_NAME = "entidadeTransformer";

	@Override
	public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response)
			throws Exception {

		// The check comes before conversion and any write, so a receiver node persists nothing.
		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException("This system is configured to be Interop Receiver. Cannot save entidade objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}

		EntidadeFormBean formBean = (EntidadeFormBean) form;
		Entidade entidade = getEntidadeTransformer().toEntity(formBean);
		// An existing entity holds copies of its stored addresses and relations, each with its id,
		// which merge onto the stored ones that the load put in the session (saveOrUpdate refuses them).
		if (entidade.getId() > 0) {
			entidadeRepository.merge(entidade);
		} else {
			entidadeRepository.save(entidade);
		}

		request.setAttribute("window", request.getParameter("window"));
		request.setAttribute("save", "true");

		String forward = "ok";

		// Any present value replaces "ok", an empty string included, and is used as the forward
		// name as given.
		Object explicitlyForward = request.getParameter("forwardto");
		if (null != explicitlyForward) {
			forward = explicitlyForward.toString();
		}

		return mapping.findForward(forward);
	}

	/**
	 * The transformer is looked up by bean name on each save instead of being kept in a field.
	 */
	private EntidadeTransformer getEntidadeTransformer() {
		return (EntidadeTransformer) getSpringBean(BEAN_ENTIDADE_TRANSFORMER_NAME);
	}

}
