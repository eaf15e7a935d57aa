/*
 * A source of numeric values: init prepares it and getNextValue hands out one value per call.
 */
package com.ixberex.ipdms.domain.business.numerounico;

public interface ICustomSequencer {
    public void init();

    public long getNextValue();
}
