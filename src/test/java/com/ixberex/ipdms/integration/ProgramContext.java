package com.ixberex.ipdms.integration;

import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

/**
 * The program's Spring XML brought up as the start does, on an in-memory database and with the
 * given settings in place of ipdms.properties' (the daemons' first run is a day away), and the
 * static holders bound to it. {@link #shared()} gives one such context for every test that needs
 * no settings of its own.
 */
public final class ProgramContext {

	private static XmlWebApplicationContext shared;

	public static synchronized XmlWebApplicationContext shared() {
		if (shared == null) {
			shared = start("program", new HashMap<String, String>());
		}
		// Rebound on every call, because another test's start() leaves the static holders pointing
		// at its own context.
		bind(shared);
		return shared;
	}

	public static XmlWebApplicationContext start(String name, Map<String, String> settings) {
		// A name per context keeps in-memory databases apart, and DB_CLOSE_DELAY=-1 keeps the
		// database alive while no connection is open. Adds two entries to the caller's map, so
		// that map must be modifiable.
		settings.put("db.url", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
		// 86,400,000 ms = 24 × 60 × 60 × 1000, one day, so the daemons do not run during a test.
		settings.put("daemon.delay", "86400000");
		for (Map.Entry<String, String> setting : settings.entrySet()) {
			System.setProperty(setting.getKey(), setting.getValue());
		}
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		try {
			// The relative webapp path is resolved against the working directory, so tests must
			// run from the project root.
			context.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
			context.setConfigLocations(new String[] {"classpath*:spring/*.xml"});
			context.refresh();
		} finally {
			// Cleared even when refresh fails, so no setting carries over into the next context
			// started.
			for (String key : settings.keySet()) {
				System.clearProperty(key);
			}
		}
		bind(context);
		return context;
	}

	private static void bind(XmlWebApplicationContext context) {
		SpringAppContext.setApplicationContext(context);
		new RepositoryFactory().setApplicationContext(context);
		TransactionUtil.setTransactionManager((PlatformTransactionManager) context.getBean("transactionManager"));
		TransactionUtil.setTransactionManager2((PlatformTransactionManager) context.getBean("transactionManager2"));
	}

	private ProgramContext() {
	}
}
