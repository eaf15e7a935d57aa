/*
 * Contract that pairs one IpdmsPrivilege with one IPrivilegeEntity, both read-only.
 */
package com.ixberex.ipdms.administration.privilege;

public interface IPrivilegeRelation {
	IpdmsPrivilege getPrivilege();
	
	IPrivilegeEntity getEntity();
}
