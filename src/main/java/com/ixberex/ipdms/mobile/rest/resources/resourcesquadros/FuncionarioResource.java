/*
 * Exposes JAX-RS endpoints under /Funcionario that return fixed sample data as JSON, print posted
 * bodies to standard output, and parse a posted FuncionarioEntidadeMobile. getFuncionarioMobile
 * fills one entity with constant values and takes only the login from IpdmsSessionContext. It then
 * attaches an OrganicaMobileEntity and two OrganicaFuncaoMobileEntity entries, whose dates are
 * parsed by the du field. postFuncionario reads a form field through JacksonObjectMapperProvider
 * and maps success to 201 and any exception to 500.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros;

import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.mobile.rest.resources.JacksonObjectMapperProvider;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.CalendarAdapter;
import com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities.FuncionarioEntidadeMobile;
import com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities.OrganicaFuncaoMobileEntity;
import com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities.OrganicaMobileEntity;
import com.ixberex.ipdms.mobile.utils.IPDMSWebServices;
import com.ixberex.ipdms.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

@Path ("/Funcionario")
public class FuncionarioResource extends IPDMSWebServices {

	// Parses the dates of the OrganicaFuncaoMobileEntity entries built in getFuncionarioMobile, so
	// those strings must look like 2010-04-22T00:00:00.
	DateUtils du=new DateUtils(new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss"));
	
	
	@GET
	@Produces (MediaType.APPLICATION_JSON)
	@Path ("/hello")
	public OrganicaMobileEntity hello(@Context HttpServletRequest req)
	{
		OrganicaMobileEntity org=new OrganicaMobileEntity();
		org.setId(321);
		org.setDesignacao("ORganica de TEste");
		// Parses through a fresh CalendarAdapter's DateUtils, built with the same pattern as du,
		// instead of through du itself.
		org.setDataAlteracao(new CalendarAdapter("yyyy-MM-dd'T'hh:mm:ss").getDu().toCalendar("2000-05-21T00:00:00"));
		return org;
	}
	
	// This method and Test share the path /test and are told apart by Content-Type: XML bodies
	// reach this method and JSON bodies reach Test, and each only prints the raw body.
	@POST	
	@Consumes (MediaType.APPLICATION_XML)
	@Path("/test")
	public void Tests(String content) {
		System.out.println("XML:"+content);
	}
	
	@POST	
	@Consumes (MediaType.APPLICATION_JSON)
	@Path("/test")
	public void Test(String content) {
		System.out.println("JSON:"+content);
	}
	
	
	
	
	@GET
	@Produces (MediaType.APPLICATION_JSON)
	@Path ("/getCurrentFuncionario")
	public FuncionarioEntidadeMobile getFuncionarioMobile (@Context HttpServletRequest req)
	{
		FuncionarioEntidadeMobile func=new FuncionarioEntidadeMobile();
		func.setArquivo("qq arquivo");
		func.setCodigoPostal("6000");
		// Calendar.getInstance returns the current time at the call, so these three dates and the
		// change date below differ on every request.
		func.setDataNascimento(Calendar.getInstance());
		func.setConcelho("white castle");
		func.setDataAdmissao(Calendar.getInstance());
		func.setDataEmissao(Calendar.getInstance());
		func.setEmail("utilizador@mail.example");
		func.setEstadoCivil("VIV");
		func.setFax("1231231");
		func.setFreguesia("white castle");
		func.setHabilitacoes("muitas");
		func.setIdFuncionario(123);
		func.setLocalidade("white castle");
		// The login is the only field taken from session state, read from
		// IpdmsSessionContext.getCurrentUser().
		func.setLoginUser(IpdmsSessionContext.getCurrentUser().getUser());
		func.setMorada("morada do quim");
		func.setNome("Nome Exemplo");
		func.setNumeroBI("123");
		func.setNumeroDependentes(2);
		func.setNumeroFiscal("3214657");
		func.setNumeroSS("12343123");
		func.setSexo(1);
		func.setTelefone("200000000");
		func.setTelemovel("123534678");
		
		OrganicaMobileEntity orgPrinc= new OrganicaMobileEntity(124,"Organica Mind",new CalendarAdapter("yyyy-MM-dd'T'hh:mm:ss").getDu().toCalendar("2000-05-21T00:00:00"),true);
		func.setOrganicaPrincipal(orgPrinc);
		
		 
		List<OrganicaFuncaoMobileEntity> orgFuncs=new ArrayList<OrganicaFuncaoMobileEntity>();
		// Both dates go through du, so they must match its yyyy-MM-dd'T'hh:mm:ss pattern.
		OrganicaFuncaoMobileEntity func1=new OrganicaFuncaoMobileEntity(111,123,"Funï¿½ï¿½o Assim",du.toCalendar("2010-04-22T00:00:00"),true);
		OrganicaFuncaoMobileEntity func2=new OrganicaFuncaoMobileEntity(112, 127, "Funï¿½ï¿½o Bem Passada",du.toCalendar("2010-06-15T00:00:00"),true);
		orgFuncs.add(func1);
		orgFuncs.add(func2);
		func.setOrganicasFuncao(orgFuncs);
		
		func.setActive(true);
		func.setDataAlteracao(Calendar.getInstance());
		
		return func;
		
	}
	
	
	// Takes the JSON text from the form field "Funcionario" and casts the result of readJson to
	// FuncionarioEntidadeMobile. The parsed entity is only printed and 201 is returned. Any
	// exception thrown while reading or casting is caught: its stack trace is printed and 500 is
	// returned.
	@POST
	@Path("/postFuncionario")
	public Response postFuncionario(@Context HttpServletRequest req,@FormParam("Funcionario") String json)
	{
		try
		{
			FuncionarioEntidadeMobile func=(FuncionarioEntidadeMobile) JacksonObjectMapperProvider.readJson(json, FuncionarioEntidadeMobile.class);
			System.out.println(func);
			return Response.status(Status.CREATED).build();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
		
		
	}

}
