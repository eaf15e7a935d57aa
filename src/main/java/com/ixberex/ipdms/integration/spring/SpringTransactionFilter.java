/*
 * Wraps each request passing through this servlet filter in one Spring-managed transaction. It
 * opens or joins a transaction before the rest of the chain runs, commits when the chain returns
 * normally, and rolls back when anything is thrown. The transaction manager must be injected
 * through the setter before the first request arrives.
 */
package com.ixberex.ipdms.integration.spring;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class SpringTransactionFilter implements Filter {

	private static Log log = LogFactory.getLog(SpringTransactionFilter.class);

	private PlatformTransactionManager transactionManager;

	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	
	@Override
	public void init(FilterConfig filterConfig) {
		//Do Nothing
	}

	@Override
	public void destroy() {
		//Do nothing
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) {
		// PROPAGATION_REQUIRED joins a transaction already bound to the thread or starts a new
		// one.
		TransactionDefinition definition = new DefaultTransactionDefinition(
				TransactionDefinition.PROPAGATION_REQUIRED);
		log.debug("Starting database transaction");
		TransactionStatus status = transactionManager.getTransaction(definition);
		try {
			chain.doFilter(request, response);
			log.debug("Committing database transaction");
			transactionManager.commit(status);
		} catch (Throwable e) {
			log.error("An exception ocurred in the transaction", e);
			// rolls back the transaction if it is still open
			if (!status.isCompleted()) {
				log.debug("Rolling back database transaction after exception");
				transactionManager.rollback(status);
			}
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			if (e instanceof Error) {
				throw (Error) e;
			}
			// doFilter declares no checked exceptions, so unchecked ones are rethrown unchanged
			// and anything else is wrapped.
			throw new RuntimeException(e);
		}
		
	}

}
