/*
 * Exposes product information to a view: the action reads a ProductInfo cached as a
 * servlet-context attribute, builds it through the productInfoService Spring bean when that
 * attribute is absent, stores it there, then forwards to "ok".
 */
package com.ixberex.ipdms.utils.action;

import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.services.util.ProductInfoService;
import com.ixberex.ipdms.utils.productinfo.ProductInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Popela toda a informcao do produto
 *
 */
public class IpdmsProductInfoAction extends SpringAction {
	private static final Log log = LogFactory.getLog(IpdmsProductInfoAction.class);
	/**
	 * Context-wide key shared by every session, so the service is called only while this attribute
	 * is still unset.
	 */
	private static final String APPLICATION_ATRIBUTE = "com.ixberex.ipdms.productinfo";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ProductInfo info = (ProductInfo)request.getSession().getServletContext().getAttribute(APPLICATION_ATRIBUTE);

		if (info == null) {
			log.info("Initializing product information and setting the object in the application context");
			ProductInfoService productInfoService = (ProductInfoService)getSpringBean("productInfoService");
			info = productInfoService.getInfo();
			request.getSession().getServletContext().setAttribute(APPLICATION_ATRIBUTE, info);
		}

		// The request attribute lets the "ok" view read the object as productInfo.
		request.setAttribute("productInfo", info);

		return mapping.findForward("ok");
	}
}
