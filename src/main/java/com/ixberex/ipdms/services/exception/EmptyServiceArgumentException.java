package com.ixberex.ipdms.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Exception thrown by the service layer when a argument that is required is
 * null or empty.
 */
public class EmptyServiceArgumentException extends IpdmsRuntimeException {

	private static final long serialVersionUID = 2122579332702695399L;

	/**
	 * Only creates the exception with message holding the fieldname missing
	 * 
	 * @param fieldname
	 */
	public EmptyServiceArgumentException(String fieldname) {
		this(fieldname, null, null);
	}

	/**
	 * Creates the exception with some details like the method name
	 * 
	 * @param fieldname
	 * @param callerMethodName
	 */
	public EmptyServiceArgumentException(String fieldname, String callerMethodName) {
		this(fieldname, callerMethodName, null);
	}

	/**
	 * Creates the exception with some details like the caller class
	 * 
	 * @param fieldname
	 * @param callerMethodName
	 * @param serviceClass
	 */
	public EmptyServiceArgumentException(String fieldname, String callerMethodName, Class<?> serviceClass) {
		super(getMessage(fieldname, callerMethodName, serviceClass));
	}

	/**
	 * Builds e.g. "The fieldname id cannot be null for the method save for service class
	 * ProcessoService"; a null fieldname prints as "null", and an empty method name is left out.
	 */
	private static String getMessage(String fieldname, String callerMethodName, Class<?> serviceClass) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("The fieldname ").append(fieldname).append(" cannot be null");
		if (StringUtils.isNotEmpty(callerMethodName)) {
			messageBuilder.append(" for the method ").append(callerMethodName);
		}
		if (serviceClass != null) {
			messageBuilder.append(" for service class ").append(ClassUtils.getShortClassName(serviceClass));
		}
		return messageBuilder.toString();
	}
}
