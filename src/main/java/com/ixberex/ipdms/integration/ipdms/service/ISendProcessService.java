/*
 * Declares one operation, send, which passes a ServicoOnline on behalf of a collaborator together
 * with a remote property prefix and reports failure as GenericInteropException.
 */
package com.ixberex.ipdms.integration.ipdms.service;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;

public interface ISendProcessService {
	public void send(ColaboradorInfo sender, ServicoOnline servico, String remotePropertyPrefix) throws GenericInteropException; 
}
