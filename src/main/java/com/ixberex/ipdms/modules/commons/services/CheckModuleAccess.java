package com.ixberex.ipdms.modules.commons.services;

public interface CheckModuleAccess {

	/**
	 * Verify if access is authorized to the forward.
	 * @param forwardAccess action class being accessed
	 * @param loggedUser UserId of the logged User
	 * @return if user is authorized to access the forward
	 */
	boolean isAccessible(Class<?> forwardAccess, String loggedUser);
}
