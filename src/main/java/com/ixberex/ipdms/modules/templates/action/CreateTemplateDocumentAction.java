/*
 * Prepares the page where a user chooses a template to create a document. prepare puts all
 * template types and a filtered template list into the request. It keeps the numero, etapa and nid
 * parameters as request attributes and stores a URL back to this page with them in the session.
 * listTemplates narrows the templates to one type when tipoTemplateId is given and otherwise takes
 * all of them. filterTemplates then keeps only those visible to the logged user's main organica.
 */
package com.ixberex.ipdms.modules.templates.action;

import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.comum.action.util.URLBuilder;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.ipdms.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateTemplateDocumentAction extends TarefasBaseAction {

	private static final String TIPOTEMPLATE_KEY = "tipoTemplateId";

	@Override
	protected ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setAttribute("tiposTemplate", RepositoryFactory.getTipoTemplateRepository().getAll());

		// Called only for the templates attribute it sets; its "list" forward is discarded, and
		// prepare returns "show" instead.
		listTemplates(mapping, form, request, response);

		RequestUtils.persistParameterInRequestAttribute(request, "numero");
		RequestUtils.persistParameterInRequestAttribute(request, "etapa");
		RequestUtils.persistParameterInRequestAttribute(request, "nid");
		// The back URL is the servlet path plus the three persisted values, stored as the previous
		// URL in the session so this page can be rebuilt with the same numero, etapa and nid.
		URLBuilder urlBuilder = new URLBuilder(request.getServletPath());
		urlBuilder.append("numero", (String) request.getAttribute("numero"));
		urlBuilder.append("etapa", (String) request.getAttribute("etapa"));
		urlBuilder.append("nid", (String) request.getAttribute("nid"));
		SessionUtils.setUrlAnterior(request, urlBuilder.toString());

		return mapping.findForward("show");
	}

	public ActionForward listTemplates(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		List<Template> templates = null;

		if (StringUtils.isNotEmpty(request.getParameter(TIPOTEMPLATE_KEY))) {
			// A non-numeric tipoTemplateId makes createLong throw NumberFormatException.
			Long tipoTemplateId = NumberUtils.createLong(request.getParameter(TIPOTEMPLATE_KEY));
			TipoTemplate tipoTemplate = RepositoryFactory.getTipoTemplateRepository()
					.load(tipoTemplateId);
			// Copied into a new ArrayList so the filter below gets a List whatever collection type
			// getTemplates returns.
			templates = new ArrayList<Template>(tipoTemplate.getTemplates());
		} else {
			templates = RepositoryFactory.getTemplateRepository().getAll();
		}

		request.setAttribute("templates", filterTemplates(templates));

		return mapping.findForward("list");
	}

	private List<Template> filterTemplates(List<Template> templates) {
		ColaboradorInfo colaboradorInfo = getLoggedUser();

		List<Template> filteredList = new ArrayList<Template>();

		for (Template template : templates) {
			// A template with no organicas is shown to everyone; otherwise the user's main
			// organica must be one of them, e.g. a template limited to organicas A and B is listed
			// for a user of B but not for a user of C.
			if (CollectionUtils.isEmpty(template.getOrganicas())
					|| template.getOrganicas().contains(colaboradorInfo.getOrganicaPrincipal())) {
				filteredList.add(template);
			}
		}

		return filteredList;
	}
}
