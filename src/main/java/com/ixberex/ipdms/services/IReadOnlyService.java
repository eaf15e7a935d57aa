/*
 * Generic read access keyed by K: one item, all items as a set, or an existence test.
 */
package com.ixberex.ipdms.services;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

import java.util.Set;

public interface IReadOnlyService<K, DOMAIN> extends IService 
{
	DOMAIN read(K key) throws IpdmsRuntimeException;
	Set<DOMAIN> readAll() throws IpdmsRuntimeException;
	boolean exists(K key) throws IpdmsRuntimeException;
}
