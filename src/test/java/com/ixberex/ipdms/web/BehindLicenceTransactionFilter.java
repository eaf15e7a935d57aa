package com.ixberex.ipdms.web;

import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * For the web tests, in place of StrutsTransactionFilter: one transaction a request, begun,
 * committed and rolled back as that filter does, without its licence check. The page reaches the
 * browser before the transaction ends (a forward sends it): {@link #awaitEnded()} lets a test wait
 * for the end before it reads what the request wrote.
 */
public class BehindLicenceTransactionFilter implements Filter {

	private static int running;

	static synchronized void awaitEnded() throws InterruptedException {
		while (running > 0) {
			BehindLicenceTransactionFilter.class.wait();
		}
	}

	private static synchronized void count(int change) {
		running += change;
		BehindLicenceTransactionFilter.class.notifyAll();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) {
		count(1);
		try {
			inTransaction(request, response, chain);
		} finally {
			count(-1);
		}
	}

	private void inTransaction(ServletRequest request, ServletResponse response, FilterChain chain) {
		TransactionUtil.begin();
		try {
			chain.doFilter(request, response);
			if (request.getAttribute("org.apache.struts.action.EXCEPTION") != null) {
				throw (Exception) request.getAttribute("org.apache.struts.action.EXCEPTION");
			}
			if (request.getAttribute("remoting_exception") != null) {
				throw (Exception) request.getAttribute("remoting_exception");
			}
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
