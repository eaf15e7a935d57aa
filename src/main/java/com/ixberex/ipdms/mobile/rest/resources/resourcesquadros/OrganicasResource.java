/*
 * Serves fixed OrganicaMobileEntity data as JSON. getOrganicas returns six entries wrapped in
 * ListWrapperWithMap under the name held in ORGANICAS, and getOrganica returns a single entry.
 * Both endpoints build their entities through fillOrganica, with dates parsed by the du field, and
 * each call builds new objects.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros;

import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.ListWrapperWithMap;
import com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities.OrganicaMobileEntity;
import com.ixberex.ipdms.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/Organicas")
public class OrganicasResource 
{

	private static final String ORGANICAS="Organicas";
	
	/**
	 * Dates passed to du.toCalendar below use this space-separated pattern, for example 1998-12-05
	 * 00:00:00.
	 */
	DateUtils du=new DateUtils(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"));
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAllOrganicas")
	public ListWrapperWithMap getOrganicas(@Context HttpServletRequest req)
	{
		List<OrganicaMobileEntity> organicas= new ArrayList<OrganicaMobileEntity>();
		organicas.add(fillOrganica(123,"Organicï¿½o Zen",du.toCalendar("1998-12-05 00:00:00"),true));
		// The list holds both active and inactive entries: 124, 127 and 128 pass false, the other
		// three pass true.
		organicas.add(fillOrganica(124,"Organica Mind",du.toCalendar("2000-05-21  00:00:00"),false));
		organicas.add(fillOrganica(125,"Organica Strength",du.toCalendar("2002-12-23  00:00:00"),true));
		organicas.add(fillOrganica(126,"Organica Stamina",du.toCalendar("2011-06-14  00:00:00"),true));
		organicas.add(fillOrganica(127,"Organica Luck",du.toCalendar("2006-02-01  00:00:00"),false));
		organicas.add(fillOrganica(128,"Organica Love",du.toCalendar("2003-04-07  00:00:00"),false));
		return new ListWrapperWithMap(ORGANICAS, organicas);
	}
	/**
	 * Shared by both endpoints; copies each argument onto a new entity, one field per argument.
	 */
	private OrganicaMobileEntity fillOrganica(int id,String designacao,Calendar calendar,boolean active)
	{
		OrganicaMobileEntity org= new OrganicaMobileEntity();
		org.setDataAlteracao(calendar);
		org.setDesignacao(designacao);
		org.setId(id);
		org.setActive(active);
		return org;
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getOrganica")
	public OrganicaMobileEntity getOrganica()
	{
		// Uses id 123 like the first entry of getOrganicas, but with a different designation and a
		// change date of 2004-02-05.
		return fillOrganica(123,"Organiï¿½ï¿½o Mind",du.toCalendar("2004-02-05  00:00:00"),true);
	}
	
	
}
