/*
 * Describes one sort: a direction fixed at creation through asc or desc, one or more property
 * names, and a case-insensitivity flag. ignoreCase switches that flag on and returns the same
 * object, so it can be chained after asc or desc.
 */
package com.ixberex.ipdms.integration.hibernate.util;

import org.apache.commons.lang.ArrayUtils;

/**
 * Holds sort-related information
 */
public class OrderBy {

    private boolean ignoreCase = false;

    private final boolean asc;

    private final String[] properties;

    private OrderBy(boolean asc, String... properties) {
        super();
        this.asc = asc;
        // The array is cloned on the way in and again in getProperties, so callers cannot change
        // the stored names afterwards.
        this.properties = (String[]) ArrayUtils.clone(properties);
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public boolean isAsc() {
        return asc;
    }

    public String[] getProperties() {
        return (String[]) ArrayUtils.clone(properties);
    }

    public OrderBy ignoreCase() {
        this.ignoreCase = true;
        return this;
    }

    public static OrderBy asc(String... properties) {
        return new OrderBy(true, properties);
    }

    public static OrderBy desc(String... properties) {
        return new OrderBy(false, properties);
    }

}
