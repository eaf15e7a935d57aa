/*
 * Base Struts dispatch action with the same wiring as the plain action base: setServlet builds a
 * SpringBeanHelper from the web application context, resolves the user repository and then calls
 * initializeSpringBeans. Every bean lookup goes through that helper, so it needs setServlet to
 * have run with a non-null servlet. The current user is looked up by the Spring Security
 * principal's username, ignoring case.
 */
package com.ixberex.ipdms.integration.spring.web;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.actions.DispatchAction;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class SpringDispatchAction extends DispatchAction {

	private SpringBeanHelper springBeanHelper;
	private IColaboradorRepository colaboradorRepository;

	@Override
	public void setServlet(ActionServlet servlet) {
		super.setServlet(servlet);
		// Struts hands null when the ActionServlet is destroyed.
		if (servlet == null) {
			return;
		}
		springBeanHelper = new SpringBeanHelper(WebApplicationContextUtils.getWebApplicationContext(servlet.getServletContext()));
		colaboradorRepository = getSpringUniqueBeanByType(IColaboradorRepository.class);
		// Called last, so overrides see both the helper and the repository already set.
		initializeSpringBeans(springBeanHelper);
	}

	protected void initializeSpringBeans(SpringBeanHelper springBeanHelper) {
		
	}

	protected Object getSpringBean(String name) {
		return springBeanHelper.getBeanByName(name);
	}

	protected <T> T getSpringUniqueBeanByType(Class<T> type) {
		// type.cast checks the helper's result at run time, so callers get a typed bean without an
		// unchecked cast.
		return type.cast(springBeanHelper.getUniqueBeanByType(type));
	}

	protected ColaboradorInfo getLoggedUser() {
		// Returns null instead of querying when no UserDetails principal is authenticated.
		return isUserAuthenticated() ? colaboradorRepository.getByLoginIgnoreCase(getLoggedUsername()) : null;
	}

	protected boolean isUserAuthenticated() {
		return SecurityContextHolder.getContext().getAuthentication().isAuthenticated() && SecurityContextHolder.getContext().getAuthentication().getPrincipal() instanceof UserDetails;
	}

	protected String getLoggedUsername() {
		UserDetails authenticatedUser = (UserDetails) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		return authenticatedUser.getUsername();
	}
}
