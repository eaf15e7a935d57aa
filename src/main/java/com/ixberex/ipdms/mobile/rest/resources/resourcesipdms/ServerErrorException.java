/*
 * Checked exception the resources throw on any failure; it carries a message, a cause, or both,
 * for ServerErrorMapper.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

public class ServerErrorException extends Exception {

	private static final long serialVersionUID = 7157079137374657067L;

	public ServerErrorException(String message) {
		super(message);
	}

	public ServerErrorException(Throwable e) {
		super(e);
	}
	
	public ServerErrorException(String message, Throwable e) {
		super(message, e);
	}

}
