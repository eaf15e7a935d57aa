package com.ixberex.ipdms.integration.openoffice;

import com.sun.star.beans.NamedValue;
import com.sun.star.beans.Property;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.beans.XPropertySetInfo;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XChangesBatch;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to reconfigure the PDF export filter in order to export
 * to PDF/A-1a
 */
public class PDFExportUtil {

    private static final Log LOG = LogFactory.getLog(PDFExportUtil.class);
    /**
     * Subtree of the office configuration registry that holds the PDF export settings. Property
     * names are read and written relative to it.
     */
    private static final String NODEPATH_VALUE = "/org.openoffice.Office.Common/Filter/PDF/Export/";
    private static final String CONFIGURATION_PROVIDER = "com.sun.star.configuration.ConfigurationProvider";
    private static final String CONFIGURATION_ACCESS = "com.sun.star.configuration.ConfigurationAccess";
    private static final String CONFIGURATION_UPDATE_ACCESS = "com.sun.star.configuration.ConfigurationUpdateAccess";
    private static final String SELECTPDFVERSION = "SelectPdfVersion";
    /**
     * SelectPdfVersion values used here: 0 for the default export and 1 for PDF/A.
     */
    private static final int PDF_VERSION_DEFAULT = 0;
    private static final int PDF_VERSION_PDFA = 1;

    /**
     * The OpenOffice component context
     */
    private XComponentContext cContext;

    /**
     * Constructor
     * 
     * @param cContext The OpenOffice component context
     */
    public PDFExportUtil(XComponentContext cContext) {
        this.cContext = cContext;
    }

    /**
     * Will check if the export to PDF/a-1a is active (or not)
     * 
     * @return true if the export to PDF/a-1a is active
     */
    public boolean exportToPDFA() {
        // NumberUtils.toInt turns null or non-numeric text into 0. An unreadable configuration
        // therefore reports false.
        String version = loadProperty(SELECTPDFVERSION);
        return (NumberUtils.toInt(version) == PDF_VERSION_PDFA);
    }

    /**
     * Updates the settings so the export will use PDF/A-1a (or disable it)
     * 
     * @param toPdfA true to activate the export to PDF/a-1a (false = disable)
     */
    public void updateConfiguration(boolean toPdfA) {
        int exportVersion = PDF_VERSION_DEFAULT;
        if (toPdfA) {
            exportVersion = PDF_VERSION_PDFA;
        }
        // The change goes into the office configuration, so it affects later PDF exports that use
        // that configuration, not just one export.
        updateConfiguration(SELECTPDFVERSION, exportVersion);
    }

    /**
     * Updates the configuration to the specified value for the specified property
     * name
     * 
     * @param property Name the property to change
     * @param value New value
     */
    private void updateConfiguration(String property, int value) {
        // Update access is required here because read-only access cannot commit changes.
        Object configAccess = getPDFConfigAccess(CONFIGURATION_UPDATE_ACCESS);
        if (configAccess == null) {
            // This failure is reported only on standard output. Nothing is thrown, so the caller
            // cannot tell the update was skipped.
            System.out.println("Impossible to access the PDF configuration");
            return;
        }
        XPropertySet xPropertySet = UnoRuntime.queryInterface(XPropertySet.class, configAccess);

        try {
            // The int is boxed to an Integer for the UNO call.
            xPropertySet.setPropertyValue(property, value);
            // commit the change
            XChangesBatch changes = UnoRuntime.queryInterface(XChangesBatch.class, configAccess);
            // The new value is not applied until it is committed.
            changes.commitChanges();
        } catch (UnknownPropertyException e) {
            // All failures are logged and swallowed, so the method returns normally even when
            // nothing changed.
            LOG.error("Error occurred when attempt to load an unknown property ...");
            e.printStackTrace();
        } catch (PropertyVetoException e) {
            LOG.error("Error occurred when attempt to change a property with an unacceptable value ...");
            e.printStackTrace();
        } catch (com.sun.star.lang.IllegalArgumentException e) {
            LOG.error("Error occurred when attempt to load an unknown property with an illegal argument ...");
            e.printStackTrace();
        } catch (WrappedTargetException e) {
            LOG.error("Error occurred ...");
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the specified property
     * 
     * @param property Name the property to get the value
     * @see "/org.openoffice.Office.Common/Filter/PDF/Export/*"
     */
    private String loadProperty(String property) {
        // Read-only access is enough for reading a value.
        Object configAccess = getPDFConfigAccess(CONFIGURATION_ACCESS);
        if (configAccess == null) {
            LOG.error("Impossible to access the PDF configuration ...");
            return null;
        }

        XPropertySet xPropertySet = UnoRuntime.queryInterface(XPropertySet.class, configAccess);
        if (xPropertySet != null) {
            // Get the property info
            XPropertySetInfo propertySetInfo = xPropertySet.getPropertySetInfo();
            // Cycle through the list of properties
            if (propertySetInfo.getProperties() != null) {
                // Scans the declared properties instead of reading the value directly. An unknown
                // name therefore returns null rather than raising UnknownPropertyException.
                for (Property prop : propertySetInfo.getProperties()) {

                    try {
                        if (prop.Name.equals(property)) {
                            Object vl = xPropertySet.getPropertyValue(prop.Name);
                            // String.valueOf turns a null value into the text "null", which
                            // NumberUtils.toInt reads as 0.
                            return String.valueOf(vl);
                        }
                    } catch (UnknownPropertyException e) {
                        LOG.error("Error occurred when attempt to load an unknown property ...");
                        e.printStackTrace();
                    } catch (WrappedTargetException e) {
                        LOG.error("Error occurred when attempt to load a property ...");
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the configuration access service eg. ConfigurationAccess or
     * ConfigurationUpdateAccess
     * 
     * @param configurationAccess Type of access
     * @return Object
     */
    private Object getPDFConfigAccess(String configurationAccess) {
        // Returns null on any failure, and both callers check for that.
        Object exportConfig = null;
        try {
            XMultiComponentFactory serviceManager = getcContext().getServiceManager();

            Object configProvider = serviceManager.createInstanceWithContext(CONFIGURATION_PROVIDER, getcContext());
            XMultiServiceFactory serviceFactory = UnoRuntime.queryInterface(XMultiServiceFactory.class,
                configProvider);

            Object[] args = new Object[1];
            NamedValue nodePath = new NamedValue();
            nodePath.Name = "nodepath";
            // PDF Export 'node path' in the OpenOffice configuration
            nodePath.Value = NODEPATH_VALUE;
            // Create arguments
            args[0] = nodePath;
            // The nodepath argument limits the access object to the PDF export subtree.
            exportConfig = serviceFactory.createInstanceWithArguments(configurationAccess, args);
        } catch (Exception e) {
            LOG.error("Error occurred when attempt to createDTO an instance of ConfigurationProvider ...");
            e.printStackTrace();
        }

        return exportConfig;
    }

    /**
     * 
     * @return XComponentContext
     */
    private XComponentContext getcContext() {
        return cContext;
    }

}
