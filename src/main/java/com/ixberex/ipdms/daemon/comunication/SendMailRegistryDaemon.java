/*
 * Sends every pending mail registry record as an HTML e-mail and stamps it as sent. run first
 * makes sure KCMSContext has a current user, built from the daemon login properties, and then
 * fetches the pending records once. Each record is handled in its own database transaction. If the
 * send, save or commit for a record throws, that record is logged, rolled back and left for a
 * later run, and the loop goes on with the next one.
 */
package com.ixberex.ipdms.daemon.comunication;

import com.ixberex.daemon.DaemonServiceInterface;
import com.ixberex.ipdms.daemon.DaemonProperties;
import com.ixberex.ipdms.domain.entity.SendMailRegistry;
import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.PropertiesLocator;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Daemon que envia os e-mails (SendMailRegistry) que não tiverem sido enviados.
 */
public class SendMailRegistryDaemon implements DaemonServiceInterface {
  private static final Log log = LogFactory.getLog(SendMailRegistryDaemon.class);

  public void run() {
    DaemonProperties constants = PropertiesLocator.getInstance().getDaemonProperties();
    CSessionInfo sessionInfo = new CSessionInfo();
    sessionInfo.checkSetGeneralUser(constants.getLogin(), constants.getCodigoEmpresa(), constants.getPassword(),
        constants.getUserByPass(), null);

    // A current user that is already set is kept; the session built above is installed only when
    // none exists.
    if (KCMSContext.getCurrentUser() == null)
      KCMSContext.setCurrentUser(sessionInfo);

    log.debug("Starting sending mails for the Daemon");
    List<SendMailRegistry> pendingMails = RepositoryFactory.getSendMailRegistryRepository().getAllPending();
    for (SendMailRegistry mail : pendingMails) {
      // Each mail gets its own transaction, so a failure rolls back only that record's send date.
      TransactionUtil.begin();
      try {
        SpringBeanHelper springHelper = new SpringBeanHelper(SpringAppContext.getApplicationContext());
        JavaMailSender mailSender = (JavaMailSender) springHelper.getBeanByName("defaultMailSender");

        MimeMessageHelper msgHelper = new MimeMessageHelper(mailSender.createMimeMessage());
        msgHelper.setTo(mail.getMailAddress());
        msgHelper.setSubject(mail.getSubject());
        // The true flag sends the body as HTML.
        msgHelper.setText(mail.getBody(), true);
        mailSender.send(msgHelper.getMimeMessage());
        log.debug("SendMailRegisty(instrução/tramitação) - Sending mail to :" + mail.getMailTo() + " at address: "
            + mail.getMailAddress());

        // The send date is set only after send returns. If the save or commit then fails, the
        // rollback leaves the record pending, so the same mail can go out again on the next run.
        mail.setSendDate(Calendar.getInstance());
        RepositoryFactory.getSendMailRegistryRepository().save(mail);

        TransactionUtil.commit();
        log.debug("SendMailRegisty - Committing database transaction for the Daemon");
      }
      catch (Exception e) {
        // Exception when sending e-mail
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
