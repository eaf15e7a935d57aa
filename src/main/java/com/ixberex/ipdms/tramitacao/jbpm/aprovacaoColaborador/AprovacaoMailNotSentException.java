/*
 * Unchecked exception raised by the approval handlers when the notification mail cannot be sent,
 * carrying a fixed message and no cause.
 */
package com.ixberex.ipdms.tramitacao.jbpm.aprovacaoColaborador;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class AprovacaoMailNotSentException extends IpdmsRuntimeException{
	
	private static final long serialVersionUID = 624750035375818457L;

	public AprovacaoMailNotSentException() {
		super("Email not sent for aprovacao!");
	}

}
