/*
 * Sets the PDF library's licence key once, when the web application starts, so that later PDF work
 * runs under that key. When the application stops, it only writes a log line.
 */
package com.ixberex.ipdms.integration.bdo;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.LogFactory;
import org.faceless.pdf2.PDF;

public class BFOInitializeLicenseListener implements ServletContextListener {
    public void contextInitialized(ServletContextEvent sce) {
        PDF.setLicenseKey("YOUR_BFO_LICENSE_KEY");
        LogFactory.getLog(BFOInitializeLicenseListener.class).info("Initialized Big Faceless PDF Licence Key");
    }

    public void contextDestroyed(ServletContextEvent sce) {
        LogFactory.getLog(BFOInitializeLicenseListener.class).info("Reseted Big Faceless PDF Licence Key");
    }
}
