/*
 * Base class for web service endpoints that makes sure the injected session context has a current
 * user. When Spring passes in the context through the setter, a general user is created and
 * checked if none exists yet. That user is built from the login, company code, password and bypass
 * user held in the web properties. Any failure is logged and swallowed, so construction of the
 * subclass still completes.
 */
package com.ixberex.ipdms.mobile.utils;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.utils.PropertiesLocator;
import com.ixberex.ipdms.utils.WebProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class IPDMSWebServices {

    private static final Log log = LogFactory.getLog(IPDMSWebServices.class);
	
	@Autowired
	private IIpdmsSessionContext ipdmsSessionContext;
	
	public IPDMSWebServices() {
	}

	@Autowired
	private void setIpdmsSessionContext(IIpdmsSessionContext ipdmsSessionContext) {
		this.ipdmsSessionContext = ipdmsSessionContext;
		// Runs the user check right after the field is set, since the check reads the context and
		// would hit a null reference if done earlier.
		this.initializeKCMSUserForWebServiceCall();
	}

	private void initializeKCMSUserForWebServiceCall() {
		try {
			// An existing current user is left alone, so repeated injections never replace it.
			if (! this.ipdmsSessionContext.existsCurrentUser()) {
				WebProperties properties = PropertiesLocator.getInstance().getWebProperties();
				this.ipdmsSessionContext.createAndCheckSetGeneralUser(
						properties.getLogin(), 
						properties.getCodigoEmpresa(), 
						properties.getPassword(), 
						properties.getUserByPass());
			}
		} catch (Exception e) {
			// Errors are only logged, so an endpoint can end up with no current user in its
			// context.
			log.error("An error ocurred setting the user for a web service call (see stack strace)!", e);
		}
	}
}
