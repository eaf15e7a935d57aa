/*
 * Edit-action base that adds a helper for subclasses to have a form bean load its privileges.
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.formbean.IBaseBeanWithPrivileges;

public abstract class AdministrationEditWithPrivilegesAction  extends AdministrationEditAction {

	protected void initializeBeanPrivileges(IBaseBeanWithPrivileges bean) {
		bean.loadPrivileges();
	}

}
