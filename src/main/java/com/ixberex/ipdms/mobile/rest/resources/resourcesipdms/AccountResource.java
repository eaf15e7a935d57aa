/*
 * Serves account endpoints under /account: a fixed plain-text reply on /authentication, and a
 * collaborator's personal data as JSON. The data path looks the login up in the collaborator
 * repository and compares it with the session's logged-in collaborator from IpdmsSessionContext.
 * Only when they match does it copy the contact fields into a ColaboradorDTOMobile.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.mobile.entities.ColaboradorDTOMobile;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/account")
public class AccountResource {
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/authentication")
	public Response authentication() {
		return Response.ok("Authentication Sucessful!!!", MediaType.TEXT_PLAIN).build();
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/dadospessoais/{login}")
	public Response getDadosPessoais(@Context HttpServletRequest req, @PathParam("login") String login) {
		
		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getByLogin(login);
		
		// The existence check runs before the ownership check, so an unknown login gets 404 with
		// the login echoed in the body, whoever the caller is.
		if (colaborador == null)
			return Response.status(Response.Status.NOT_FOUND).entity("Colaborador not found for login: " + login).build();
		
		ColaboradorInfo loggedUser = IpdmsSessionContext.getLoggedColaboradorInfo();
		// Access needs a session user whose login equals the stored collaborator's login, compared
		// case-sensitively with equals; any other case returns 403 with no body.
		if (loggedUser == null || !colaborador.getLogin().equals(loggedUser.getLogin()))
			return Response.status(Response.Status.FORBIDDEN).build();
		
		ColaboradorDTOMobile colaboradorDTO = new ColaboradorDTOMobile();
		
		colaboradorDTO.setNumeroConteudo(colaborador.getNumeroConteudo());
		colaboradorDTO.setVersaoConteudo(colaborador.getVersaoConteudo());
		// The DTO's name is taken from the collaborator's title field.
		colaboradorDTO.setNome(colaborador.getTitulo());
		colaboradorDTO.setMorada(colaborador.getMoradautilizador());
		colaboradorDTO.setTelefone(colaborador.getTelefoneutilizador());
		colaboradorDTO.setTelemovel(colaborador.getTelemovelutilizador());
		colaboradorDTO.setFax(colaborador.getFaxutilizador());
		colaboradorDTO.setEmail(colaborador.getEmail());
		colaboradorDTO.setLogin(colaborador.getLogin());
		
		return Response.ok(colaboradorDTO, MediaType.APPLICATION_JSON).build();
	}
}
