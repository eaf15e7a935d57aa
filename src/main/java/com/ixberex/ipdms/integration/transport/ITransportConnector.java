/*
 * Declares a message transport contract: send one message string and list the messages waiting,
 * either in full or by id, or fetch one by id. Each read may fail with remote, authentication or
 * encoding errors.
 */
package com.ixberex.ipdms.integration.transport;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.List;

import javax.naming.AuthenticationException;

public interface ITransportConnector {
	/**
	 * e.g. 
	 * {header: value, ..}
	 * {paylod}
	 * @param message
	 * @return success
	 * @throws RemoteException
	 * @throws AuthenticationException
	 */
	public boolean send(String message) throws RemoteException, AuthenticationException;
	public List<String> getAvailableMessages() throws RemoteException, AuthenticationException, UnsupportedEncodingException;
	public List<String> getAvailableMessagesID() throws RemoteException ,AuthenticationException, UnsupportedEncodingException;
	public String getMessage(String id) throws RemoteException ,AuthenticationException, UnsupportedEncodingException;
}
