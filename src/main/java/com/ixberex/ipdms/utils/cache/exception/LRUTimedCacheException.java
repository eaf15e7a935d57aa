/*
 * Exception for cache failures that LRUTimedCache raises with the cause of a failed copy of a
 * cached value, each constructor passing message and cause straight to IpdmsRuntimeException.
 */
package com.ixberex.ipdms.utils.cache.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class LRUTimedCacheException extends IpdmsRuntimeException {

    private static final long serialVersionUID = -7337976978884192410L;

	public LRUTimedCacheException() {
		super();
	}

	/**
	 * @param msg
	 * @param excecao
	 */
	public LRUTimedCacheException(String msg, Throwable excecao) {
		super(msg, excecao);
	}

	/**
	 * @param msg
	 */
	public LRUTimedCacheException(String msg) {
		super(msg);
	}

	/**
	 * @param excecao
	 */
	public LRUTimedCacheException(Throwable excecao) {
		super(excecao);
	}
}
