/*
 * Wraps plain objects for property lookup; it keeps and returns the given array itself rather than
 * a copy.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

public class PojoObjectPool implements ObjectPool {
	
	private Object[] pojos;
	
	public static PojoObjectPool valueOf( Object... pojos ) {
		return new PojoObjectPool( pojos );
	}
	
	private PojoObjectPool( Object... pojos ) {
		this.pojos = pojos;
	}

	public Object[] getPojos() {
		return pojos;
	}

}
