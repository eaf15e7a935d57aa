/*
 * On web application start, fetches the Spring beans named transactionManager and
 * transactionManager2 from the root web context and hands them to TransactionUtil. On shutdown,
 * both are set back to null. The Spring context must already be loaded, since
 * getWebApplicationContext returns null otherwise and getBean would throw.
 */
package com.ixberex.kcms.presentation.listener;

import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ApplicationContextListener implements ServletContextListener {

	public ApplicationContextListener() {
		super();
	}

	public void contextInitialized(ServletContextEvent servletContextEvent) {
		ApplicationContext applicationContext = WebApplicationContextUtils
				.getWebApplicationContext(servletContextEvent.getServletContext());
		PlatformTransactionManager transactionManager = (PlatformTransactionManager) applicationContext
				.getBean("transactionManager");
		TransactionUtil.setTransactionManager(transactionManager);
		PlatformTransactionManager transactionManager2 = (PlatformTransactionManager) applicationContext
				.getBean("transactionManager2");
		TransactionUtil.setTransactionManager2(transactionManager2);
	}

	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		// After this, any TransactionUtil begin or commit throws NullPointerException.
		TransactionUtil.setTransactionManager(null);
		TransactionUtil.setTransactionManager2(null);

	}

}
