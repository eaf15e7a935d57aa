/*
 * Gives the current user as a name, an authentication flag and a collaborator record.
 */
package com.ixberex.ipdms.integration.spring.web;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

public interface ISpringIntegrationService
{
	/**
	 *  Shortcut to Spring Security ...getPrincipal()
	 */
	String getLoggedUsername();
	
	boolean isUserAuthenticated();

	ColaboradorInfo getLoggedUser();
	
}
