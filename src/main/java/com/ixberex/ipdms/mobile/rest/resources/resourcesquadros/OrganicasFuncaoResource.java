/*
 * Serves a fixed list of OrganicaFuncaoMobileEntity items as JSON from a GET endpoint.
 * getOrganicasFuncao builds eight entries through fillOrganicaFuncao, parsing each date with the
 * du field, and wraps them in ListWrapperWithMap under the name held in ORGANICAS_FUNCAO. Each
 * call builds a new list.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros;

import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.ListWrapperWithMap;
import com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities.OrganicaFuncaoMobileEntity;
import com.ixberex.ipdms.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/OrganicasFuncao")
public class OrganicasFuncaoResource 
{

	/**
	 * Name passed to ListWrapperWithMap with the list; it is not the same text as the path segment
	 * OrganicasFuncao.
	 */
	private static final String ORGANICAS_FUNCAO="OrganicasFunc";
	
	/**
	 * Uses a space between date and time, unlike the 'T' pattern in FuncionarioResource, so the
	 * strings below must look like 2010-12-23 00:00:00.
	 */
	DateUtils du=new DateUtils(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"));
	
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAllOrganicasFuncao")
	public ListWrapperWithMap getOrganicasFuncao()
	{
		List <OrganicaFuncaoMobileEntity> organicasFunc= new ArrayList<OrganicaFuncaoMobileEntity>();
		
		// The first argument becomes id and the second idOrganica. Ids repeat across entries, for
		// example 113 appears four times, so the list is not keyed by id.
		organicasFunc.add(fillOrganicaFuncao(111,123,"Funï¿½ï¿½o Assim",du.toCalendar("2010-12-23 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(113,124,"Funï¿½ï¿½o Assada",du.toCalendar("2000-05-21 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(113,125,"Funï¿½ï¿½o Meio termo",du.toCalendar("2002-12-23 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(112,126,"Funï¿½ï¿½o Mal Passada",du.toCalendar("2011-06-14 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(112,127,"Funï¿½ï¿½o Bem Passada",du.toCalendar("2006-02-01 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(111,128,"Funï¿½ï¿½o Crua",du.toCalendar("2003-04-07 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(113,127,"Funï¿½ï¿½o Queimadinha",du.toCalendar("2006-02-01 00:00:00"),true));
		organicasFunc.add(fillOrganicaFuncao(113,128,"Funï¿½ï¿½o Tostada",du.toCalendar("2003-04-07 00:00:00"),true));
	
		// Prints a fixed marker to standard output on every call.
		System.out.println("Funcao organicas");
		return new ListWrapperWithMap (ORGANICAS_FUNCAO,organicasFunc);
	}
	
	
	
	/**
	 * Copies each argument onto a new entity, one field per argument; only getOrganicasFuncao
	 * calls it.
	 */
	private OrganicaFuncaoMobileEntity fillOrganicaFuncao(int id,int idOrg,String designacao,Calendar dataAlteracao,boolean active)
	{
		OrganicaFuncaoMobileEntity orgFunc=new OrganicaFuncaoMobileEntity ();
		orgFunc.setDataAlteracao(dataAlteracao);
		orgFunc.setDesignacao(designacao);
		orgFunc.setId(id);
		orgFunc.setIdOrganica(idOrg);
		orgFunc.setActive(active);
		return orgFunc;
	}
}
