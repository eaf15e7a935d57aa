/*
 * Serializable contract for beans that fill their privilege list on demand.
 */
package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;

public interface IBaseBeanWithPrivileges extends Serializable {

	public void loadPrivileges();
	
}
