/*
 * Splits postal code strings on a dash into a leading and a trailing part, as text or as int, and
 * joins two parts back with a dash. Null or empty input and missing parts give an empty string,
 * and the int forms give 0 when a part is empty or not all digits.
 */
package com.ixberex.ipdms.comum.util;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Helper methods for dealing with postal codes.
 *
 */
public class CodigoPostalUtil {
    
    private static final String CP_SEPARATOR = "-";
    
    public static String getCp4(final String codigoPostal) {
        if (StringUtils.isEmpty(codigoPostal)) {
            return "";
        }
        // StringTokenizer skips empty tokens, so leading or repeated dashes are ignored: "-1000"
        // yields "1000" as the first part.
        final StringTokenizer st = new StringTokenizer(codigoPostal, CP_SEPARATOR);
        if (st.hasMoreTokens()) {
            return String.valueOf(st.nextElement());
        }
        return "";
    }
    
    public static int getCp4Int(final String codigoPostal) {
        final String cp4 = getCp4(codigoPostal);
        // The emptiness check is needed because this StringUtils accepts an empty string as
        // numeric, which parseInt would reject; isNumeric allows digits only, so "10a0" or "-5"
        // gives 0.
        if (StringUtils.isNotEmpty(cp4) && StringUtils.isNumeric(cp4)) {
            return Integer.parseInt(cp4);
        }
        return 0;
    }
    
    public static String getCp3(final String codigoPostal) {
        if (StringUtils.isEmpty(codigoPostal)) {
            return "";
        }
        final StringTokenizer st = new StringTokenizer(codigoPostal, CP_SEPARATOR);
        // The trailing part is the second token: "1000-100" gives "100", "1000" gives "", and any
        // third token is ignored.
        if (st.hasMoreTokens()) {
            st.nextElement();
            if (st.hasMoreElements()) {
                return String.valueOf(st.nextElement());
            }
        }
        return "";
    }
    
    public static int getCp3Int(final String codigoPostal) {
        final String cp3 = getCp3(codigoPostal);
        if (StringUtils.isNotEmpty(cp3) && StringUtils.isNumeric(cp3)) {
            return Integer.parseInt(cp3);
        }
        return 0;
    }
    
    /**
     * String.valueOf never yields an empty string, so this form always adds the dash: (1000, 5)
     * gives "1000-5".
     */
    public static String getCp(final int cp4, final int cp3) {
        return getCp(String.valueOf(cp4), String.valueOf(cp3));
    }
    /**
     * Only cp3 is checked; with a null or empty cp3 the dash is dropped, so ("1000", null) gives
     * "1000".
     */
    public static String getCp(final String cp4, final String cp3) {
        if (StringUtils.isNotEmpty(cp3)) {
            return cp4 + CP_SEPARATOR + cp3;
        }
        return cp4;
    }
    
    private CodigoPostalUtil() {
        // no need to instantiate
    }
    
}
