/*
 * Serves a fixed list of civil-status options as JSON from a JAX-RS GET endpoint. getEstadosCivis
 * builds five EstadoCivilMobileEntity items through fillEstadoCivil, each pairing a description
 * with a three-letter code, and wraps them in a ListWrapperWithMap under the name held in
 * ESTADOSCIVIS. Each call builds a new list, so no state is shared between requests.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros;

import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.ListWrapperWithMap;
import com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities.EstadoCivilMobileEntity;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/EstadosCivis")
public class EstadoCivilResource 
{
	/**
	 * Name passed to ListWrapperWithMap together with the list of entries.
	 */
	private static final String ESTADOSCIVIS="EstadosCivis";
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAllEstadosCivis")
	public ListWrapperWithMap getEstadosCivis(@Context HttpServletRequest req)
	{
		// ArrayList keeps the order of the add calls below, so the entries are returned in this
		// order.
		List<EstadoCivilMobileEntity> estadosCivs = new ArrayList<EstadoCivilMobileEntity>();
		estadosCivs.add(fillEstadoCivil("Solteiro","SOL"));
		estadosCivs.add(fillEstadoCivil("Casado","CAS"));
		estadosCivs.add(fillEstadoCivil("Viï¿½vo","VIV"));
		estadosCivs.add(fillEstadoCivil("Divorciado","DIV"));
		estadosCivs.add(fillEstadoCivil("Unido de facto","UNF"));
		return new ListWrapperWithMap(ESTADOSCIVIS, estadosCivs);
	}
	/**
	 * Builds a new entity on every call, so no instance is shared between list entries or between
	 * requests.
	 */
	public EstadoCivilMobileEntity fillEstadoCivil(String descricao,String codigo)
	{
		EstadoCivilMobileEntity estadoCiv=new EstadoCivilMobileEntity();
		estadoCiv.setDescricao(descricao);
		estadoCiv.setCodigo(codigo);
		return estadoCiv;
	}
}
