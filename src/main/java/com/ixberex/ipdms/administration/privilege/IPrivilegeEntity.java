/*
 * Contract for an object that owns a set of IpdmsPrivilege values and can be asked whether it
 * holds a given one.
 */
package com.ixberex.ipdms.administration.privilege;

import java.util.Set;

public interface IPrivilegeEntity {
	Set<IpdmsPrivilege> getPrivileges();
	void setPrivileges(Set<IpdmsPrivilege> privileges);
	boolean hasPrivilege(IpdmsPrivilege p);
}
