/*
 * Returns a dynamic form template as JSON under /dynamicForms. The template is read from its
 * repository by the id in the path, converted by a translator bean taken from the Spring context,
 * and returned. Any failure becomes ServerErrorException.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFormTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.helper.DynamicFormDTOMobileTranslator;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/dynamicForms")
public class DynamicFormsResource {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getDynForm/{form}/")
	public Response getDynamicFormTemplate(@Context HttpServletRequest req, @PathParam("form") Long form) throws ServerErrorException {

		try {
			
			DynamicFormTemplate dynFormTemp = RepositoryFactory.getDynamicFormTemplateRepository().get(form);
			
			// The bean is looked up by the name "dynamicFormMobile" on every request. If it is
			// absent or of another type, that failure is wrapped like any other.
			DynamicFormDTOMobileTranslator dynFormTrans = (DynamicFormDTOMobileTranslator) SpringAppContext.getBeanByName("dynamicFormMobile");
			
			DynamicFormTemplateDTOMobile dynFormDto = dynFormTrans.toDto(dynFormTemp);

			return Response.ok(dynFormDto, MediaType.APPLICATION_JSON).build();
			
		} catch(Exception e) {
			
			throw new ServerErrorException(e);
		}		
	}
	
}
