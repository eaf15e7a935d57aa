/*
 * Ties the report engine to the web application's lifetime: startup initializes the BIRT singleton
 * and then sets up BirtUtility's image folder, and shutdown destroys the engine and resets
 * BirtUtility.
 */
package com.ixberex.ipdms.integration.birt;

import com.ixberex.ipdms.analise.relatorio.BIRT;
import com.ixberex.ipdms.integration.birt.utility.BirtUtility;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InitializeBirtEngineListener implements ServletContextListener {

	private static final Log LOG = LogFactory.getLog(InitializeBirtEngineListener.class);
	
	/**
	 * Inicializa Birt Engine
	 */
	@Override
	public void contextInitialized(ServletContextEvent event) {
		BIRT.getInstance().initialize();
		
		LOG.info("Birt Engine was sucessfully initialized!");
		
		// Resolves the image folder from context parameters, then deletes and recreates it, so
		// images from an earlier run are removed.
		BirtUtility.initParameters(event.getServletContext());
		
	}

	/**
	 * Destroi Birt Engine
	 */
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		BIRT.getInstance().destroy();
		LOG.info("Birt Engine was sucessfully destroyed!");
		
		// Clearing the flag lets a later startup run initParameters again instead of returning at
		// once.
		BirtUtility.reset();
	}

}
