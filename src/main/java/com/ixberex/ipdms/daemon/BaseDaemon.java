/*
 * Runs a daemon's work as the configured general user inside one database transaction. init must
 * come before run: it stores the arguments and path handed to doStart and builds the Spring helper
 * behind getSpringBean and getSpringUniqueBeanByType. run builds the session from the daemon
 * properties and calls doStart. It commits on success, rolls back on any Throwable, then calls
 * cleanup with the outcome.
 */
package com.ixberex.ipdms.daemon;

import com.ixberex.daemon.DaemonServiceInterface;
import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.utils.PropertiesLocator;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseDaemon implements DaemonServiceInterface {
	private static final Log log = LogFactory.getLog(BaseDaemon.class);
	private String[] args;
	private String path;
	private SpringBeanHelper springHelper;
	
	public void init(String[] initArgs, String initPath) {
		this.args = initArgs;
		this.path = initPath;
		springHelper = new SpringBeanHelper(SpringAppContext.getApplicationContext());
	}
	
	public void run() {
		DaemonProperties constants = PropertiesLocator.getInstance().getDaemonProperties();
		CSessionInfo sessionInfo = new CSessionInfo();
		sessionInfo.checkSetGeneralUser(
				constants.getLogin(), 
				constants.getCodigoEmpresa(), 
				constants.getPassword(), 
				constants.getUserByPass(),
				null);
		// A current user that is already set is kept, but doStart still receives the newly built
		// session.
		if (KCMSContext.getCurrentUser() == null) {
            KCMSContext.setCurrentUser(sessionInfo);
        }
		log.debug("Starting database transaction for the Daemon");
		TransactionUtil.begin();
		boolean expunge = true;
		try {
			this.doStart(args, path, sessionInfo);
			log.debug("Committing database transaction for the Daemon");
			// A failure during commit lands in the catch below, so it is also rolled back and
			// cleanup receives false.
			TransactionUtil.commit();
		} catch (Throwable th) {
			expunge = false;
			log.error("An exception ocurred in the Daemon Execution", th);
			TransactionUtil.rollback();
		} finally {
			try {
				// Exceptions from cleanup are logged and not rethrown, so a cleanup failure does
				// not change the transaction outcome already reached.
				cleanup(expunge);
			} catch (Exception e) {
				log.error("An exception ocurred while cleaning up.", e);
			}
		}

	}  

	protected abstract void doStart(String[] args, String path, CSessionInfo sessionInfo) throws Exception;

	/**
	 * Hook for subclasses; expunge is true only when both doStart and the commit completed.
	 */
	protected void cleanup(boolean expunge) throws Exception {
		// do nothing
	}

	protected Object getSpringBean(String beanName) throws Exception {
		return springHelper.getBeanByName(beanName);
	}

	protected Object getSpringUniqueBeanByType(Class<?> beanType) {
		return springHelper.getUniqueBeanByType(beanType);
	}
}
