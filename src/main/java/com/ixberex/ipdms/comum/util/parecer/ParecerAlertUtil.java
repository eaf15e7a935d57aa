package com.ixberex.ipdms.comum.util.parecer;

import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

public final class ParecerAlertUtil {

	private static String PARECER_ALERT = "ipdms_parecer_alert_numberOfActivePareceres";

	/////////////////////////////////////////////////  SINGLETON  //////////////////////////////////////////////////////
	private static ParecerAlertUtil instance;

	/**
	 * @return the single instance of ParecerAlertUtil
	 */
	public static ParecerAlertUtil getInstance(){
		// The lazy creation is not synchronized, so concurrent first calls may each build an
		// instance; the class holds no state, so callers behave the same either way.
		if(instance == null){
			instance = new ParecerAlertUtil();
		}
		return instance;
	}

	private ParecerAlertUtil() {
		// Empty private constructor
	}
	/////////////////////////////////////////////////  /SINGLETON  //////////////////////////////////////////////////////

	/**
	 * Gets the number of active/pending pareceres for the logged colaborador and adds it into the session in the specified key
	 * if still not present in the session
	 * @param request {@link HttpServletRequest}
	 */
	public void addNumberOfActivePareceresIntoSession (HttpServletRequest request){
		// The count is computed once per session; later calls leave a stale value in place until
		// refreshNumberOfActivePareceresIntoSession is called.
		if(request.getSession().getAttribute(PARECER_ALERT) == null){
			refreshNumberOfActivePareceresIntoSession(request);
		}
	}

	/**
	 * Gets the number of active/pending pareceres for the logged colaborador and adds/replaces it into the session
	 * @param request {@link HttpServletRequest}
	 */
	public void refreshNumberOfActivePareceresIntoSession (HttpServletRequest request){
		int pareceres;
		// The count is taken for whoever IpdmsSessionContext reports as logged in, not for the
		// session held by the given request.
		pareceres = RepositoryFactory.getComunicacaoParecerRepository().getCountPareceresPendentesByUser(IpdmsSessionContext.getLoggedColaboradorInfo());
		// This stores the count as a boxed Integer and replaces any earlier value, so later reads
		// must cast to Integer.
		request.getSession().setAttribute(PARECER_ALERT, pareceres);
	}

}
