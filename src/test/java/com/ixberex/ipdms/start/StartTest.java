package com.ixberex.ipdms.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.servlet.ServletContextEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.ixberex.ipdms.analise.relatorio.BIRT;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;
import com.ixberex.kcms.presentation.listener.ApplicationContextListener;

/**
 * Brings the start up as web.xml declares it: the Spring XML of every part, then the
 * listeners that hand its beans to the static holders.
 */
public class StartTest {

	private static MockServletContext servletContext;
	private static ContextLoaderListener contextLoader;

	@BeforeClass
	public static void start() {
		System.setProperty("db.url", "jdbc:h2:mem:start;DB_CLOSE_DELAY=-1");
		servletContext = new MockServletContext("src/main/webapp", new org.springframework.core.io.FileSystemResourceLoader());
		servletContext.addInitParameter(org.springframework.web.context.ContextLoader.CONFIG_LOCATION_PARAM, "classpath*:spring/*.xml");
		contextLoader = new ContextLoaderListener();
		ServletContextEvent event = new ServletContextEvent(servletContext);
		contextLoader.contextInitialized(event);
		new ApplicationContextListener().contextInitialized(event);
		// the start of InitializeBirtEngineListener, which waits on ipdms.utils.DateUtils
		BIRT.getInstance().initialize();
	}

	@AfterClass
	public static void stop() {
		BIRT.getInstance().destroy();
		contextLoader.contextDestroyed(new ServletContextEvent(servletContext));
	}

	@Test
	public void theStartHandsItsContextAndTransactionsToTheStaticHolders() {
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		assertSame(context, SpringAppContext.getApplicationContext());
		assertNotNull(context.getBean("sessionFactory"));
		assertNotNull(context.getBean("licenseFile"));
		TransactionUtil.begin();
		TransactionUtil.begin2();
		TransactionUtil.commit2();
		TransactionUtil.commit();
		assertNotNull((PlatformTransactionManager) context.getBean("transactionManager2"));
		assertTrue(BIRT.getInstance().isInitialized());
	}
}
