/*
 * Variant of the privilege bean contract whose list holds OrganicaFuncaoTimedBean rows instead.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.List;

public interface IBeanWithTimedPrivileges extends IBaseBeanWithPrivileges {

	public List<OrganicaFuncaoTimedBean> getPrivileges();
	
	public void setPrivileges(List<OrganicaFuncaoTimedBean> bundles);

}
