/*
 * Caches the logged user's active alert count in the HTTP session under one key.
 * addNumberOfActiveAlertsIntoSession queries only when the key is absent, so
 * refreshNumberOfActiveAlertsIntoSession must be called to replace the stored count after alerts
 * change.
 */
package com.ixberex.ipdms.modules.alert.util;

import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

public final class AlertUtil {

	private static final String ALERT_SESSSION_KEY = "ipdms_modules_alert_numberOfActiveAlerts";

	
	public static void addNumberOfActiveAlertsIntoSession(HttpServletRequest request){
		if(request.getSession().getAttribute(ALERT_SESSSION_KEY) == null){
			refreshNumberOfActiveAlertsIntoSession(request);
		}
	}


	public static void refreshNumberOfActiveAlertsIntoSession(HttpServletRequest request){
		int number = RepositoryFactory.getAlertRepository().getCountActiveAlertByUser(IpdmsSessionContext.getLoggedColaboradorInfo());
		request.getSession().setAttribute(ALERT_SESSSION_KEY, number);
	}

	private AlertUtil() {
		super();
	}
	
}
