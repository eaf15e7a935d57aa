package com.ixberex.ipdms.persistence.utils;

import com.thoughtworks.xstream.XStream;

/**
 * Hands out the XStream instance so callers can change its configuration state.
 */
public interface IXstreamPresistenceInitializer {
	
	/**
	 * It is possible to change the state of xstream by means
	 * of this interface
	 */
	public XStream getXstream();

}
