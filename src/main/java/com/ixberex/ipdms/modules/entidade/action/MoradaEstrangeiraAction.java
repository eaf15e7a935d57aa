/*
 * Maps an entity's foreign addresses, each a country plus a free-text address, between beans and
 * the "moradaes_" request values. The overridden hooks supply the entity's foreign-address list, a
 * new bean, the request-to-bean copy, the edit-form attributes and the choice of principal
 * address. A new form needs no preparation, so initializeNewForm is empty.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadeEstrangeiraFormBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class MoradaEstrangeiraAction extends MoradaEntidadeBaseAction {

	public static final String MORADA_ESTRANGEIRA_PRE_DEFINIDA = "moradaes_principal";

	public static final String PAIS = "moradaes_pais";
	public static final String MORADA = "moradaes_morada";

	@Override
	protected List<IMoradaEntidadeFormBean> getMoradasList(EntidadeFormBean form) {
		return form.getMoradasEstrangeiras();
	}

	@Override
	protected void initializeNewForm(final HttpServletRequest request) {

	}

	@Override
	protected void restoreEditForm(final HttpServletRequest request, final IMoradaEntidadeFormBean moradaBean) {
		// Fails with ClassCastException if the bean is not a foreign-address bean. The same cast
		// applies in getBeanFromRequest.
		MoradaEntidadeEstrangeiraFormBean bean = (MoradaEntidadeEstrangeiraFormBean) moradaBean;
		request.setAttribute(PAIS, bean.getPais());
		request.setAttribute(MORADA, bean.getMorada());
		// The index is copied straight from the request parameter, not from the bean.
		request.setAttribute("morada_index", request.getParameter("morada_index"));

	}

	@Override
	protected void getBeanFromRequest(IMoradaEntidadeFormBean bean, final HttpServletRequest request) {
		MoradaEntidadeEstrangeiraFormBean morada = (MoradaEntidadeEstrangeiraFormBean) bean;
		morada.setPais(request.getParameter(PAIS));
		morada.setMorada(request.getParameter(MORADA));
	}

	@Override
	protected IMoradaEntidadeFormBean getNewBean() {
		return new MoradaEntidadeEstrangeiraFormBean();
	}

	/**
	 * Marks as principal the address whose index is in moradaes_principal. A non-numeric value
	 * becomes 0 through NumberUtils.toInt, so it marks the first address. A negative value passes
	 * the upper bound check and makes get throw. The other addresses are unmarked so that only the
	 * chosen one stays main.
	 */
	@Override
	protected void persistMoradaPreDefinida(EntidadeFormBean entidade, final HttpServletRequest request) {
		// A missing or empty parameter leaves every principal flag unchanged.
		if (StringUtils.isNotEmpty(request.getParameter(MORADA_ESTRANGEIRA_PRE_DEFINIDA))) {
			final int index = NumberUtils.toInt(request.getParameter(MORADA_ESTRANGEIRA_PRE_DEFINIDA));
			// CollectionUtils.size gives 0 for a null list, so with no addresses any non-negative
			// index skips the block. An index at or past the size is also skipped, and no flag
			// changes.
			if (index < CollectionUtils.size(entidade.getMoradasEstrangeiras())) {
				IMoradaEntidadeFormBean principal = entidade.getMoradasEstrangeiras().get(index);
				for (IMoradaEntidadeFormBean morada : entidade.getMoradasEstrangeiras()) {
					morada.setPrincipal(false);
				}
				principal.setPrincipal(true);
			}
		}
	}

}
