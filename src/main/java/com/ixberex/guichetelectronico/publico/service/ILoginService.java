/*
 * Covers a password reset through ResetPwdConfirmation: fetching one by code, saving one for a
 * colaborador with the current HTTP request, deleting it, and resetting the password from it.
 */
package com.ixberex.guichetelectronico.publico.service;

import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;
import com.ixberex.guichetelectronico.exception.GuichetMessagingException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

import javax.servlet.http.HttpServletRequest;

public interface ILoginService {
	ResetPwdConfirmation getResetPwdConfirmation(String code);
	void saveResetPwdConfirmation(ColaboradorInfo colaborador,
		HttpServletRequest request) throws GuichetMessagingException;
	void deleteResetPwdConfirmation(ResetPwdConfirmation resetPwdConfirmation);
	void resetPassword(ResetPwdConfirmation resetPwdConfirmation);
}
