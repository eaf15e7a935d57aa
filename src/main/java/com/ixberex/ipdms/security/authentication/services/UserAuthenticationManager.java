/*
 * Contract for recording login successes and failures per username and client IP, checking and
 * clearing account locks, and emailing a locked user the code that unlocks the account.
 */
package com.ixberex.ipdms.security.authentication.services;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;

public interface UserAuthenticationManager {
    void loginOk(String username, String clientIP);
    int loginFail(String username, String clientIP);
    boolean isUserLocked(String username);
    void unlockUser(String username) throws AccessDeniedException;
    void unlockUserByCode(String username, String unlockCode);
    void sendUnlockCodeByEmail(HttpServletRequest request, String username) throws MessagingException;
}
