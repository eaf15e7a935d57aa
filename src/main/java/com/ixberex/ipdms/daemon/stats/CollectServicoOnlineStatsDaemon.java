/*
 * Looks up the single CollectServicoOnlineStats bean from the Spring context, calls its
 * collectLocal and logs how many entries it reports. The session info passed in by BaseDaemon is
 * not used. An exception from the lookup or from the collection propagates out of doStart.
 */
package com.ixberex.ipdms.daemon.stats;

import com.ixberex.ipdms.daemon.BaseDaemon;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.services.stats.CollectServicoOnlineStats;
import com.ixberex.kcms.userinfo.CSessionInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CollectServicoOnlineStatsDaemon extends BaseDaemon {

  private static final Log log = LogFactory.getLog(CollectServicoOnlineStatsDaemon.class);

  @Override
  protected void doStart(String[] args, String path, CSessionInfo sessionInfo) throws Exception {
    log.info("[CollectServicoOnlineStatsDaemon] Starting daemon...");
    CollectServicoOnlineStats statService = SpringAppContext
        .getUniqueBeanByType(CollectServicoOnlineStats.class);
    int collectSize = statService.collectLocal();
    log.info("Collected " + collectSize + " stat entries");

    log.info("[CollectServicoOnlineStatsDaemon] Daemon ended!");
  }

}
