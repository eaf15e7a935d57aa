/*
 * Looks up the single CollectServicoOnlineStats bean from the Spring context, calls its
 * collectRemote and logs how many entries it reports. doStart receives the session info from
 * BaseDaemon but does not use it. An exception from the lookup or from the collection propagates
 * out of doStart.
 */
package com.ixberex.ipdms.daemon.stats;

import com.ixberex.ipdms.daemon.BaseDaemon;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.services.stats.CollectServicoOnlineStats;
import com.ixberex.kcms.userinfo.CSessionInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CollectRemoteServicoOnlineStatsDaemon extends BaseDaemon {
  private static final Log log = LogFactory.getLog(CollectRemoteServicoOnlineStatsDaemon.class);

  @Override
  protected void doStart(String[] args, String path, CSessionInfo sessionInfo) throws Exception {
    log.info("[CollectRemoteServicoOnlineStatsDaemon] Starting daemon...");
    CollectServicoOnlineStats statService = SpringAppContext
        .getUniqueBeanByType(CollectServicoOnlineStats.class);
    int collectSize = statService.collectRemote();
    log.info("Collected " + collectSize + " remote stat entries");

    log.info("[CollectRemoteServicoOnlineStatsDaemon] Daemon ended!");
  }
}
