/*
 * Delivers each online service record not yet sent to its destination and records when it was
 * sent. run installs a KCMSContext user from the daemon properties when none is current, then
 * loads the unsent records once. For each record it begins a transaction, sends the latest version
 * of the referenced ServicoOnline through the sendProcessService bean, stamps and saves the
 * record, and commits. An exception for one record is logged and rolled back, and the loop moves
 * on to the next.
 */
package com.ixberex.ipdms.daemon.comunication;

import com.ixberex.daemon.DaemonServiceInterface;
import com.ixberex.ipdms.daemon.DaemonProperties;
import com.ixberex.ipdms.domain.entity.integracao.SendServicoOnline;
import com.ixberex.ipdms.integration.ipdms.service.ISendProcessService;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.PropertiesLocator;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Daemon que envia os servicos online ainda nao enviados para o respetivo destino.
 */
public class SendServicoOnlineDaemon implements DaemonServiceInterface {
  
  private static final Log log = LogFactory.getLog(SendServicoOnlineDaemon.class);
  
  public void run() {

    DaemonProperties constants = PropertiesLocator.getInstance().getDaemonProperties();
    CSessionInfo sessionInfo = new CSessionInfo();
    sessionInfo.checkSetGeneralUser(constants.getLogin(), constants.getCodigoEmpresa(), constants.getPassword(), constants.getUserByPass(), null);

    if (KCMSContext.getCurrentUser() == null)
      KCMSContext.setCurrentUser(sessionInfo);

    log.debug("Starting database transaction for the Daemon");
    List<SendServicoOnline> unSent = RepositoryFactory.getSendServicoOnlineRepository().getNotSent();

    for (SendServicoOnline unSentServicoOnline : unSent) {
      TransactionUtil.begin();
      try {
        ISendProcessService sendService = (ISendProcessService) SpringAppContext.getApplicationContext().getBean(
            "sendProcessService");
        // The ServicoOnline is looked up by the record's numero, so the latest stored version is
        // what gets sent; the destination is passed by its sigla.
        sendService.send(IpdmsSessionContext.getLoggedColaboradorInfo(), RepositoryFactory.getServicoOnlineRepository()
            .getLatest(unSentServicoOnline.getNumeroServicoOnline()), unSentServicoOnline.getDestination().getSigla());

        // The timestamp is set only after send returns, so a failed send or commit is rolled back
        // and leaves the record as it was.
        unSentServicoOnline.setSent(Calendar.getInstance());
        RepositoryFactory.getSendServicoOnlineRepository().save(unSentServicoOnline);

        log.debug("Committing database transaction for the Daemon");
        TransactionUtil.commit();
      }
      catch (Exception e) {
        // Exception when sending servicoOnline
        log.error("An exception ocurred in the Daemon Execution", e);
        TransactionUtil.rollback();
      }
    }

  }

  /**
   * No-op; run does all of its own setup.
   */
  public void init(String[] args, String string) {
  }
}
