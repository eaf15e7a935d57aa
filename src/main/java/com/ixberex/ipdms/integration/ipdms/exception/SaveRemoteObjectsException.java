/*
 * Wraps a failure while saving an object. One constructor puts the object's string form into the
 * message, and the other takes a ready-made message.
 */
package com.ixberex.ipdms.integration.ipdms.exception;

public class SaveRemoteObjectsException extends GenericInteropException {

	private static final long serialVersionUID = -1317380432753667384L;

	public SaveRemoteObjectsException(final Object originalObject, final Throwable cause) {
		super("Error occured while saving object " + originalObject, cause);
	}

	public SaveRemoteObjectsException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

}
