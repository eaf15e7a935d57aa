/*
 * Gives one shared access point to several properties objects, each fetched from the Spring
 * application context by a bean name derived from its class. No result is cached, so each getter
 * asks the context again.
 */
package com.ixberex.ipdms.utils;

import com.ixberex.ipdms.bei.util.BEIProperties;
import com.ixberex.ipdms.daemon.DaemonProperties;
import com.ixberex.ipdms.domain.DimensaoPrintProperties;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.communication.ConnectionProperties;

import org.apache.commons.lang.StringUtils;

/**
 * Class responsible for locating all properties. 
 * Each properties object is looked up as a Spring bean named after its uncapitalized class name.
 */
public final class PropertiesLocator {

	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static PropertiesLocator instance = new PropertiesLocator();

	public static PropertiesLocator getInstance() {
		return instance;
	}

	private PropertiesLocator() {
		super();
	}

	private Object getBean(Class<?> clazz) {
		// For example, DaemonProperties becomes the bean name daemonProperties, so renaming a
		// class changes which bean is looked up.
		String beanName = StringUtils.uncapitalize(clazz.getSimpleName());
		return SpringAppContext.getApplicationContext().getBean(beanName);
	}

	public DaemonProperties getDaemonProperties() {
		return (DaemonProperties) getBean(DaemonProperties.class);
	}

	public WebProperties getWebProperties() {
		return (WebProperties) getBean(WebProperties.class);
	}

	public ConnectionProperties getSdNetConnectionProperties() {
		// The name comes from ConnectionProperties, so this returns the connectionProperties bean.
		return (ConnectionProperties) getBean(ConnectionProperties.class);
	}

	public DimensaoPrintProperties getDimensaoPrintProperties() {
		return (DimensaoPrintProperties) getBean(DimensaoPrintProperties.class);
	}

	public BEIProperties getBEIProperties() {
		return (BEIProperties) getBean(BEIProperties.class);
	}
}
