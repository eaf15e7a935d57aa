/*
 * Receives the Spring application context once Spring initializes this bean, and hands it to the
 * static setter on SpringAppContext.
 */
package com.ixberex.ipdms.integration.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ApplicationContextProvider implements ApplicationContextAware {
	
	@Override
	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		SpringAppContext.setApplicationContext(ctx);
	}
}
