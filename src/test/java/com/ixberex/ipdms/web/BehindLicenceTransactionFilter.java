package com.ixberex.ipdms.web;

import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * For the web tests, in place of StrutsTransactionFilter: one transaction a request, begun,
 * committed and rolled back as that filter does, without its licence check.
 */
public class BehindLicenceTransactionFilter implements Filter {

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) {
		TransactionUtil.begin();
		try {
			chain.doFilter(request, response);
			// A Struts action's exception, or a remoting one, is left as a request attribute
			// rather than thrown, so it is rethrown here to reach the rollback below.
			if (request.getAttribute("org.apache.struts.action.EXCEPTION") != null) {
				throw (Exception) request.getAttribute("org.apache.struts.action.EXCEPTION");
			}
			if (request.getAttribute("remoting_exception") != null) {
				throw (Exception) request.getAttribute("remoting_exception");
			}
			// Any non-null value of this attribute rolls the request back without an error.
			if (request.getAttribute("com.ixberex.ipdms.transaction.explicitrollback") != null) {
				TransactionUtil.rollback();
			} else {
				TransactionUtil.commit();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TransactionUtil.rollback();
		}
	}

	public void init(FilterConfig filterConfig) {
	}

	public void destroy() {
	}
}
