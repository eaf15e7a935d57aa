/*
 * Looks up message patterns in a resource bundle, chosen at construction by base name, locale and
 * loading control, and fills their positional placeholders through MessageFormat.
 */
package com.ixberex.ipdms.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class IPDMSResourceBundleWrapper {
    
    private ResourceBundle bundle;
    
    public IPDMSResourceBundleWrapper(String resource, Locale locale, ResourceBundle.Control control) {
        bundle = ResourceBundle.getBundle(resource, locale, control);
    }
    
    public String getString(String key, String... args) {
        String tmp = bundle.getString(key);
        // The stored text is parsed as a MessageFormat pattern, so a literal apostrophe must be
        // written twice; with args "7", the pattern "Total: {0}" yields "Total: 7".
        MessageFormat formatter = new MessageFormat(tmp);
        
        return formatter.format(args);
    }
    
    public String getString(String key) {
        String tmp = bundle.getString(key);
        MessageFormat formatter = new MessageFormat(tmp);
        
        // An empty argument array still applies quote handling and leaves a placeholder such as
        // {0} in the output as written.
        return formatter.format(new String[]{});
    }
    
    /**
     * @return the bundle
     */
    public ResourceBundle getBundle() {
        return bundle;
    }
    
    /**
     * @param bundle the bundle to set
     */
    public void setBundle(PropertyResourceBundle bundle) {
        this.bundle = bundle;
    }
    
}
