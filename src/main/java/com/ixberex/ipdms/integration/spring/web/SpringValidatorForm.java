/*
 * Base Struts validator form that, when given its servlet, wraps the web application's Spring
 * context in a SpringBeanHelper and then calls initializeSpringBeans so subclasses can fetch beans
 * before use.
 */
package com.ixberex.ipdms.integration.spring.web;

import com.ixberex.ipdms.integration.spring.SpringBeanHelper;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.validator.ValidatorForm;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class SpringValidatorForm extends ValidatorForm {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6785915176380908511L;

	/**
	 * Transient, so it is not serialized with the form; it is set again only when setServlet runs.
	 */
	private transient SpringBeanHelper springBeanHelper;

	@Override
	public void setServlet(ActionServlet servlet) {
		super.setServlet(servlet);
		springBeanHelper = new SpringBeanHelper(WebApplicationContextUtils.getWebApplicationContext(servlet.getServletContext()));
		initializeSpringBeans(springBeanHelper);
	}

	protected Object getSpringBean(String name) {
		return springBeanHelper.getBeanByName(name);
	}

	protected Object getSpringUniqueBeanByType(Class<?> type) {
		return springBeanHelper.getUniqueBeanByType(type);
	}

	/**
	 * Empty by default; runs on each setServlet call, after the helper is assigned.
	 */
	protected void initializeSpringBeans(SpringBeanHelper springBeanHelper) {
		
	}

}
