/*
 * Extends the read-only service with create, update and remove, so implementations also supply
 * read, readAll and exists.
 */
package com.ixberex.ipdms.services;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public interface ICRUDService<K, DOMAIN> extends IReadOnlyService<K, DOMAIN>
{
	DOMAIN create(DOMAIN domain) throws IpdmsRuntimeException;
	DOMAIN update(DOMAIN domain) throws IpdmsRuntimeException;
	boolean remove(K key) throws IpdmsRuntimeException;
	
}
