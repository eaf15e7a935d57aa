/*
 * Extends Spring's HTTP invoker exporter so that an exception raised by a remote call is also
 * exposed as a request attribute, alongside the normal serialized result.
 */
package com.ixberex.ipdms.integration.spring.remoting;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.support.RemoteInvocationResult;

public class HttpInvokerServiceExporter extends org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter {

	public static final String REMOTING_EXCEPTION = "remoting_exception";

	@Override
	protected void writeRemoteInvocationResult(HttpServletRequest request, HttpServletResponse response, RemoteInvocationResult result) throws IOException {
		if (result.hasException()) {
			request.setAttribute(REMOTING_EXCEPTION, result.getException());
		}
		// The attribute is set first, and the result is still written unchanged.
		super.writeRemoteInvocationResult(request, response, result);
	}

}
