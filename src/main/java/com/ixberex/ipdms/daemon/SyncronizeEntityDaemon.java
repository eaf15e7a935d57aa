/*
 * Resolves a SyncronizeEntityService from Spring by the bean name given as the daemon's only
 * argument. It then runs syncronizeAll inside the transaction opened by BaseDaemon.run.
 */
package com.ixberex.ipdms.daemon;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityService;
import com.ixberex.kcms.userinfo.CSessionInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeEntityDaemon extends BaseDaemon {
	private static final Log LOG = LogFactory.getLog(SyncronizeEntityDaemon.class);
	
	@Override
	protected void doStart(String[] args, String path, CSessionInfo sessionInfo) throws IllegalArgumentException {
		// BaseDaemon.run catches this exception, logs it and rolls back the transaction.
		if (args.length != 1) {
			throw new IllegalArgumentException("Daemon deve ter 1 e apenas 1 argumento: nome do spring bean com o servi\u00e7o");
		}
		String beanName = args[0];

		SyncronizeEntityService service = (SyncronizeEntityService) SpringAppContext.getBeanByName(beanName);
		if (service == null) {
			throw new IllegalArgumentException("Servi\u00e7o " + beanName + " n\u00e3o enontrado. Impossivel executar o daemon");
		}
		// capitalize only upper-cases the first letter, so bean "fooSync" logs as "[FooSync]".
		LOG.info("[" + StringUtils.capitalize(beanName) + "] Inicio do daemon");
		
		service.syncronizeAll();
		
		LOG.info("[" + StringUtils.capitalize(beanName) + "] Fim do daemon");
	}

}
