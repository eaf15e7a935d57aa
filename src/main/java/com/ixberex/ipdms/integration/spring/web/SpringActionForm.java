package com.ixberex.ipdms.integration.spring.web;

import com.ixberex.ipdms.integration.spring.SpringBeanHelper;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class SpringActionForm extends ActionForm {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6679071160425108560L;

	private transient SpringBeanHelper springBeanHelper;

	@Override
	public void setServlet(ActionServlet servlet) {
		super.setServlet(servlet);
		// The helper is transient, so it is rebuilt here whenever Struts assigns the servlet
		// rather than carried through serialization.
		springBeanHelper = new SpringBeanHelper(WebApplicationContextUtils.getWebApplicationContext(servlet.getServletContext()));
		
	}

	/**
	 * Requires setServlet to have run first; until then the helper is null.
	 */
	protected Object getSpringBean(String name) {
		return springBeanHelper.getBeanByName(name);
	}

	protected Object getSpringUniqueBeanByType(Class<?> type) {
		return springBeanHelper.getUniqueBeanByType(type);
	}
}
