/*
 * Reads a bean property as text from the first of several objects that can supply it, using
 * Commons BeanUtils. Objects are tried in the order given. A read failure is logged at debug level
 * and the next object is tried. Null comes back only when every object failed, while an empty
 * argument array or empty property name throws at once.
 */
package com.ixberex.ipdms.comum.document.filler.util;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FillerObjectHelper {

    private static final Log log = LogFactory.getLog(FillerObjectHelper.class);

    public static String getProperty(String property, Object... pojos) {
        if (ArrayUtils.isEmpty(pojos)) {
            throw new NullPointerException("No pojo to retrive property from");
        }
        if (StringUtils.isEmpty(property)) {
            throw new NullPointerException("Property cannot be empty");
        }

        for (Object pojo : pojos) {
            if (pojo == null) {
                throw new NullPointerException("One of the pojos given to this method is null!");
            }

            try {
                String value = BeanUtils.getProperty(pojo, property);
                // A property that exists but holds null becomes an empty string, so callers can
                // tell found but empty apart from null, meaning no object supplied it.
                if (value == null) {
                    value = "";
                }

                return value;
            } catch (Exception error) {
                log.debug("Error ocurred while retrieving property " + property + " from pojo " + pojo, error);
            }
        }

        return null;
    }

    private FillerObjectHelper() {
        // classe utilitaria
    }

}
