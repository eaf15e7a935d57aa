package com.ixberex.ipdms.modules;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The program's Spring context as the start makes it (all of spring/*.xml in the web application),
 * on an in-memory database of its own.
 */
public final class ModulesContext {

	private ModulesContext() {
	}

	public static XmlWebApplicationContext start(String database) {
		System.setProperty("db.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		context.setConfigLocations(new String[] { "classpath*:spring/*.xml" });
		context.refresh();
		return context;
	}
}
