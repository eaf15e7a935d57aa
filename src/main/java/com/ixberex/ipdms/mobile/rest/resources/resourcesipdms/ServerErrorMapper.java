/*
 * Turns ServerErrorException into a 500 text reply. When a cause such as NumberFormatException is
 * wrapped, the message is that cause's toString().
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ServerErrorMapper implements ExceptionMapper<ServerErrorException> {

	@Override
	public Response toResponse(ServerErrorException exp) {
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Internal Server Error: " + exp.getMessage()).build();
	}

}
