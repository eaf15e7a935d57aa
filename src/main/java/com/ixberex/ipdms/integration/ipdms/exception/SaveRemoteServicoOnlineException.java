/*
 * Wraps a failure while saving an online service, naming both the service id and the remote system
 * in the message.
 */
package com.ixberex.ipdms.integration.ipdms.exception;

import com.ixberex.ipdms.domain.entity.RemoteSystem;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

public class SaveRemoteServicoOnlineException extends GenericInteropException {

	private static final long serialVersionUID = -4213937732027510940L;

	public SaveRemoteServicoOnlineException(final RemoteSystem remoteSystem, final ServicoOnline so,
			final Throwable cause) {
		// Calls so.getId() while building the message, so so must be non-null.
		super("There was an error saving servicoonline " + so.getId() + " from system " + remoteSystem + ":", cause);
	}

}
