/*
 * Struts dispatch action for the dynamicForms module that shows a form template, deletes one, or
 * deletes several chosen by checkbox. The repository is taken from Spring during initialisation,
 * so every handler depends on that step. view and delete find their template from the
 * dynamicFormId parameter through loadDynamicForm. deleteMultiple does not use that id; it scans
 * all parameter names instead. Handlers forward to "view" or "list".
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "dynamicForms")
public class DynamicFormModuleAction extends SpringDispatchAction {

	/**
	 * A parameter named like "removeRow_42" marks the template with id 42 for deletion.
	 */
	private static final String REMOVE_ID_CHECKBOX = "removeRow";

	private IDynamicFormTemplateRepository repository;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);
		// The superclass initialisation runs first, then the repository is looked up by type.
		this.repository = (IDynamicFormTemplateRepository) beanHelper.getUniqueBeanByType(IDynamicFormTemplateRepository.class);
	}

	public ActionForward view(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		final DynamicFormTemplate dynamicForm = loadDynamicForm(request);
		request.setAttribute("dynamicForm", dynamicForm);

		return mapping.findForward("view");
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		final DynamicFormTemplate dynamicForm = loadDynamicForm(request);

		repository.delete(dynamicForm);

		return mapping.findForward("list");
	}

	public ActionForward deleteMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Enumeration<String> parameters = request.getParameterNames();

		while (parameters.hasMoreElements()) {

			final String requestParameterName = parameters.nextElement();

			// The marker may appear anywhere in the name, not only at the start. substringAfter
			// keeps the text after the first underscore, so "removeRow_42" yields "42", while a
			// name with no underscore yields an empty string that fails the number check. Ids met
			// earlier in the loop have already been deleted when that exception is thrown.
			if (StringUtils.indexOf(requestParameterName, REMOVE_ID_CHECKBOX) != -1) {
				final String idForm = StringUtils.substringAfter(requestParameterName, "_");

				if (!NumberUtils.isNumber(idForm)) {
					throw new InvalidRequestAttributeException(requestParameterName, "The substring after _ should be a number");
				}

				repository.delete(Long.valueOf(idForm));
			}
		}

		// Sets the "delete" attribute for the list page to read after the forward.
		request.setAttribute("delete", "true");

		return mapping.findForward("list");
	}

	private DynamicFormTemplate loadDynamicForm(HttpServletRequest request) {
		// NumberUtils.toInt returns 0 for a missing, non-numeric or out-of-int-range value, so 0
		// is treated as "no id" and an id of 0 can never be loaded.
		final int dynaFormid = NumberUtils.toInt(request.getParameter("dynamicFormId"));

		if (dynaFormid == 0) {
			throw new NullableFieldFromRequestException("dynamicFormId");
		}

		return repository.load((long) dynaFormid);
	}

}
