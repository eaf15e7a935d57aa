/*
 * Deletes expired password-reset and registration confirmation tokens, passing prazo as the expiry
 * threshold to each repository's getExpired. Both deletions run in BaseDaemon's single
 * transaction, so a failure rolls back both.
 */
package com.ixberex.ipdms.daemon;

import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;
import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class TokenValidityCheckDaemon extends BaseDaemon {
	
	public int prazo = 60;
	
	@Override
	public void doStart(String[] args, String path, CSessionInfo sessionInfo) throws Exception {
		
		if(args.length > 0 && args[0] != null) {
			// NumberUtils.toInt yields 0 for non-numeric text. The new value stays in the field
			// for later runs on the same instance that pass no argument.
			prazo = NumberUtils.toInt(args[0]);
		}
		
		List<ResetPwdConfirmation> passwordTokensList = RepositoryFactory.getResetPwdConfirmationRepository().getExpired(prazo);
		for(ResetPwdConfirmation token : passwordTokensList) {
			RepositoryFactory.getResetPwdConfirmationRepository().delete(token);
		}
		
		List<RegistrationConfirmation> registrationTokensList = RepositoryFactory.getRegistrationConfirmationRepository().getExpired(prazo);
		for(RegistrationConfirmation token : registrationTokensList) {
			RepositoryFactory.getRegistrationConfirmationRepository().delete(token);
		}
		
	}

	public int getPrazo() {
		return prazo;
	}

	public void setPrazo(int prazo) {
		this.prazo = prazo;
	}
}
