package com.ixberex.ipdms.comum.document.filler.patternextractor;

/**
 * Marker interface to ensure consistency
 */
public interface ObjectPool {

}
