/*
 * Tracks failed logins per account, locking the account once its fail count reaches
 * maxFailAttempts and assigning it a random unlock code. Each login outcome for a known user
 * updates the ColaboradorInfo record through colaboradorRepository and writes an audit row through
 * authenticationLogRepository. A locked account is released either by a logged-in superuser
 * through unlockUser or by presenting the matching code through unlockUserByCode.
 * sendUnlockCodeByEmail mails that stored code using subject and body as MessageFormat patterns.
 * The fail count, lock flag and unlock code on the user record are the state these paths read and
 * reset.
 */
package com.ixberex.ipdms.security.authentication.services.impl;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.UserAuthenticationLog;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.security.authentication.services.UserAuthenticationManager;
import com.ixberex.ipdms.utils.pdf.exception.FieldNotFoundException;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Calendar;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;

public class UserAuthenticationManagerImpl implements UserAuthenticationManager {
    private static final Log LOG = LogFactory.getLog(UserAuthenticationManagerImpl.class);
    /**
     * Threshold used until setMaxFailAttempts changes it; with 5, the fifth consecutive failure
     * locks the account.
     */
    private static final int MAX_FAIL_ATTEMPTS_DEFAULT = 5;
    
    private IColaboradorRepository colaboradorRepository;
    private IPersistentEntityRepository<UserAuthenticationLog, Long> authenticationLogRepository;
    private int maxFailAttempts;
    
    private final JavaMailSender mailSender;
    /**
     * subject and body are MessageFormat patterns: subject receives the login as {0}, and body
     * receives the login as {0} and the unlock code as {1}.
     */
    private final String subject;
    private final String body;

    public UserAuthenticationManagerImpl(IColaboradorRepository colaboradorRepository, IPersistentEntityRepository<UserAuthenticationLog, Long> authenticationLogRepository, JavaMailSender mailSender, String subject, String body) {
    	this.mailSender = mailSender;
    	this.subject = subject;
    	this.body = body;
    	
        this.colaboradorRepository = colaboradorRepository;
        this.authenticationLogRepository = authenticationLogRepository;
        maxFailAttempts = MAX_FAIL_ATTEMPTS_DEFAULT;
    }
    
    @Override
    @Transactional
    public void loginOk(String username, String clientIP) {
        // An unknown username is ignored: no counter change and no audit entry.
        ColaboradorInfo user = getUser(username);
        if (user != null) {
            LOG.info("Login OK by user " + username + ", setting fail attempts to 0 if necessary");
            // Clears the failure streak so earlier failures do not count toward a later lock.
            resetLoginFailAttempts(user);
            createLogInfo(username, true, clientIP);
        }
    }

    @Override
    @Transactional
    public int loginFail(String username, String clientIP) {
        ColaboradorInfo user = getUser(username);
        if (user != null) {
            LOG.debug("Login failed by user " + username);
            incrementLoginFailAttemptsAndLockUserIfNecessary(user);
            createLogInfo(username, false, clientIP);
            // Remaining attempts before the lock. For example, with max 5 and a prior count of 2,
            // the count becomes 3 and 2 is returned. The fifth failure locks and returns 0, and
            // later failures keep counting, so the result drops below zero.
            return maxFailAttempts - user.getLoginFailCount();
        }
        // Unknown username: nothing is recorded and -1 is returned.
        return -1;
    }
    
    @Override
    public boolean isUserLocked(String username) {
        ColaboradorInfo user = getUser(username);
        // Unknown users are reported as not locked.
        return user != null && user.isLocked();
    }

    @Override
    @Transactional
    public void unlockUser(String username) throws AccessDeniedException {
        // Authorization is checked before the target user is even looked up.
        checkIfLoggedUserIsSuper();
        ColaboradorInfo user = getUser(username);
        if (user == null) throw new FieldNotFoundException("Could not unlock unkown user with login " + username);
        unlock(user);
    }
    
    @Override
    @Transactional
    public void unlockUserByCode(String username, String unlockcode) {
        ColaboradorInfo user = getUser(username);
        if (user == null) throw new FieldNotFoundException("Could not unlock unkown user with login " + username);
        // The stored code must match exactly, case included.
        if (!user.getUnlockCode().equals(unlockcode)) {
            throw new IllegalArgumentException("Unlock code for user " + username + " is invalid!");
        }
        unlock(user);
    }
    
    private void unlock(ColaboradorInfo user) {
        // Unlocking an account that is not locked is rejected, so both unlock paths throw
        // IllegalArgumentException for it.
        if (!user.isLocked()) throw new IllegalArgumentException("Cannot unlock user " + user.getLogin() + " because it's not locked!");
        
        user.setLocked(false);
        user.setLoginFailCount(0);
        // Clears the used code; a later lock stores a freshly generated one, so this code does not
        // carry over.
        user.setUnlockCode("");
        colaboradorRepository.saveAndFlush(user);
        LOG.info("Unlocked user " + user.getLogin());
    }
    
    private void checkIfLoggedUserIsSuper() throws AccessDeniedException {
        // Takes the login name of the current Spring Security authentication and loads that user's
        // record.
        String login = SecurityContextHolder.getContext().getAuthentication().getName();
        
        ColaboradorInfo loggeduser = getUser(login);
        if (loggeduser == null) {
            throw new AccessDeniedException("There is no logged user. Cannot use unlock user service");
        }
        // Only a superuser flag of "S", in either case, passes; any other value, including null,
        // is denied.
        if (!"S".equalsIgnoreCase(loggeduser.getSuperuser())) {
            throw new AccessDeniedException("Logged user is not super user. Cannot use unlock user service");
        }
        LOG.info("Logged user " + loggeduser + " will unlock user");
    }

    private void resetLoginFailAttempts(ColaboradorInfo user) {
        // Writes only when there is a streak to clear, so a plain successful login causes no
        // update.
        if (user.getLoginFailCount() > 0) {
            user.setLoginFailCount(0);
            colaboradorRepository.saveAndFlush(user);
            LOG.debug("Reset on fail login attempts count");
        }
    }

    private void incrementLoginFailAttemptsAndLockUserIfNecessary(ColaboradorInfo user) {
        int failCount = user.getLoginFailCount() + 1;
        LOG.info("Login failed by user " + user.getLogin() + ", setting fail attempts to " + failCount);
        
        user.setLoginFailCount(failCount);
        // The not-locked check keeps later failures on a locked account from replacing its unlock
        // code, so a code already emailed stays valid.
        if (maxFailAttempts <= failCount && !user.isLocked()) {
            LOG.info("Fail attempts of user " + user.getLogin() + " exceeded max attempts configured (" + maxFailAttempts + "). Locking user!");
            lockUserAndGenerateUnlockCode(user);
        }
        // Saved on every failure, locked or not, so the count keeps growing past the threshold.
        colaboradorRepository.saveAndFlush(user);
    }

    private void lockUserAndGenerateUnlockCode(ColaboradorInfo user) {
        user.setLocked(true);
        // 100 characters, letters and digits only, drawn with a SecureRandom.
        user.setUnlockCode(RandomStringUtils.random(100, 0, 0, true, true, null, new SecureRandom()));
        LOG.info("Locked user " + user.getLogin() + " creating unlock code");
    }
    
    /**
     * Saves the audit entry of the login outcome and client address.
     */
    private void createLogInfo(String username, boolean loginOK, String clientIP) {
        UserAuthenticationLog logEntry = new UserAuthenticationLog();
        logEntry.setUsername(username);
        logEntry.setLogintime(Calendar.getInstance());
        logEntry.setValidlogin(loginOK);
        logEntry.setClientIpAddress(clientIP);
        authenticationLogRepository.save(logEntry);
    }
    
    private ColaboradorInfo getUser(String username) {
        // Every user lookup in this class, including the superuser check, goes through this
        // method.
        return colaboradorRepository.getByLoginIgnoreCompany(username);
    }
    
    @Override
    public void sendUnlockCodeByEmail(HttpServletRequest request, String username) throws MessagingException {
    	ColaboradorInfo user = getUser(username);
        // An unknown login fails with NullPointerException before any message is built.
        if (user == null) throw new NullPointerException("Could not load Colaborador with login " + username);
        
        MimeMessageHelper msgHelper = new MimeMessageHelper(mailSender.createMimeMessage());
        msgHelper.setTo(user.getEmail());
        
        msgHelper.setSubject(MessageFormat.format(subject, user.getLogin()));
        // true sends the body as HTML; the code mailed is whatever is stored, which is set when
        // the account gets locked.
        msgHelper.setText(MessageFormat.format(body, user.getLogin(), user.getUnlockCode()), true);
        mailSender.send(msgHelper.getMimeMessage());
        
        LOG.info("Email de desbloqueio de utilizador enviado para " + user.getEmail());
    }

	public int getMaxFailAttempts() {
		return maxFailAttempts;
	}

	/**
	 * Affects both the lock threshold and the remaining-attempts value returned by loginFail.
	 */
	public void setMaxFailAttempts(int maxFailAttempts) {
		this.maxFailAttempts = maxFailAttempts;
	}

}
