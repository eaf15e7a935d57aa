/*
 * Contract for objects that supply the string HashBuilder wraps in brackets and hashes.
 */
package com.ixberex.ipdms.domain.business;

public interface HashableElement{
	public String getHashString();
}
