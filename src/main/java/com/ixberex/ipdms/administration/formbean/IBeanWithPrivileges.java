/*
 * Privilege bean contract whose list holds OrganicaFuncaoBean rows, read and replaced as a whole.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.List;

public interface IBeanWithPrivileges extends IBaseBeanWithPrivileges {

	public List<OrganicaFuncaoBean> getPrivileges();
	
	public void setPrivileges(List<OrganicaFuncaoBean> bundles);
	
}
