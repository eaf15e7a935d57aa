/*
 * Deletes dimensional values listed by content number in the comma-separated valores parameter and
 * answers with a JSON map. Only values with no children are deleted, on behalf of the current
 * user. A value that still has children is skipped and sets errorMessage, so an empty map means no
 * value was skipped. Interop receiver nodes refuse the request before reading it.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.comum.action.JSonAction;
import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Esta action remove o conjunto de valores dimensionais escolhidos
 *
 */
@SecureModule(moduleQName = "dimensoes")
public class DeleteMultiValorDimAction extends JSonAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if(InteropRoleHelper.isReceiver()){
			throw new ConfigurationException("This system is configured to be Interop Receiver. Cannot delete valordimensional objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
		String numsValorDim = request.getParameter("valores");
		Map<String, String> result = new HashMap<String, String>();
		if(StringUtils.isNotEmpty(numsValorDim)){
			// "7,8" gives 7 and 8; an empty entry, such as the middle one in "7,,8", becomes 0
			// through NumberUtils.toInt.
			String []valores = numsValorDim.split(",");
			// The user is looked up once and passed to every deleteLegacy call in the loop.
			int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
			for (String numConteudoValDim : valores) {
				int numConteudoVal = NumberUtils.toInt(numConteudoValDim);
				ValorDimensional valor = RepositoryFactory.getValorDimensionalRepository().getLatest(numConteudoVal);
				if(valor == null){
					// A missing value aborts with an exception, and this method does not restore
					// values deleted earlier in the loop.
					throw new ContentNotFoundException(numConteudoVal, ValorDimensional.class);
				}
				if(isEligibleForRemoval(valor)){
					RepositoryFactory.getValorDimensionalRepository().deleteLegacy(valor, currentUser);
				}else{
					// The same key is reused, so several skipped values still produce a single
					// message.
					result.put("errorMessage", "ipdms.dimensoes.valor.delete.error");
				}
			}
		}
		return returnJSONResponse(response,result);
	}
	/**
	 * Whether current value is eligible to be removed or not based on whether it has any
	 * descendant or not.
	 * @param valor
	 * @return True if the value is leaf node, false otherwise.
	 */
	private boolean isEligibleForRemoval(ValorDimensional valor) {
		// A null child list and an empty one both count as a leaf.
		List<ValorDimensional> filhos = RepositoryFactory.getValorDimensionalRepository().getFilhos(valor);
		if(filhos != null && !filhos.isEmpty()){
			return false;
		}
		return true;
	}


}
