/*
 * Manages the template catalogue as a dispatch action. show and list put every template from the
 * repository into the request, and edit copies one template into the form bean or resets the bean
 * when no template id is given. save applies the bean to an existing or new template, and remove
 * flags the selected templates as removed. The three repositories come from Spring in
 * initializeSpringBeans, so the dispatch methods work only after it has run.
 */
package com.ixberex.ipdms.modules.templates.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.modules.templates.action.formbean.TemplateFormBean;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.modules.templates.persistence.ITemplateRepository;
import com.ixberex.ipdms.modules.templates.util.TemplateHelper;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "templates")
public class TemplatesAction extends SpringDispatchAction {

	private static final String ORGANICA_REPOSITORY = "organicaRepository";
	private ITemplateRepository templateRepository;
	private IPersistentEntityRepository<TipoTemplate, Long> tipoTempateRepository;
	private IOrganicaRepository organicaRepository;

	@Override
	@SuppressWarnings("unchecked")
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		this.templateRepository = (ITemplateRepository) beanHelper.getUniqueBeanByType(ITemplateRepository.class);
		this.tipoTempateRepository = (IPersistentEntityRepository<TipoTemplate, Long>) beanHelper
				.getBeanByName("tipoTemplateRepository");
		this.organicaRepository = (IOrganicaRepository) beanHelper.getBeanByName(ORGANICA_REPOSITORY);
	}

	/**
	 * Requests that name no dispatch method fall back to show.
	 */
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return show(mapping, form, request, response);
	}

	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Called only for the templates attribute; its render-list forward is replaced by "show".
		list(mapping, form, request, response);
		request.setAttribute("tabAction", Boolean.TRUE);
		return mapping.findForward("show");
	}

	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		List<Template> templates = templateRepository.getAll();

		request.setAttribute("templates", templates);

		return mapping.findForward("render-list");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		TemplateFormBean bean = (TemplateFormBean) form;

		try {
			Template template = TemplateHelper.getFromRequest(request, "templateId");
			bean.setTemplateId(template.getId());
			bean.setTipoTemplate(String.valueOf(template.getTipoTemplate().getId()));
			bean.setTitulo(template.getTitulo());
			bean.setDescricao(template.getDescricao());
			bean.setSigla(template.getSigla());
			// The organicas string starts empty and receives each organica id through
			// appendOrganica; save later splits this string on ";" to rebuild the template's set.
			bean.setOrganicas("");
			if (CollectionUtils.isNotEmpty(template.getOrganicas())) {
				bean.setOrganicasSelected(template.getOrganicas());
				for (Organica o : template.getOrganicas()) {
					bean.appendOrganica(String.valueOf(o.getId()));
				}
			}
			bean.setFicheiro((IReplaceableFileUploadFormBean) FileManagerFactory.get(Template.class)
					.getFormFile(template));
		} catch (NullableFieldFromRequestException e) {
			bean.initFormBean();
		}

		return mapping.findForward("edit");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		TemplateFormBean bean = (TemplateFormBean) form;

		Template template = null;
		// An id above zero edits an existing template; zero or below creates a new one.
		if (bean.getTemplateId() > 0) {
			template = templateRepository.load(bean.getTemplateId());
		} else {
			template = new Template();
		}

		// A non-numeric type id fails in createLong, and an id for which get returns null is
		// reported just below as PersistentObjectNotFoundException.
		TipoTemplate tipoTemplate = tipoTempateRepository
				.get(NumberUtils.createLong(bean.getTipoTemplate()));

		if (tipoTemplate == null) {
			throw new PersistentObjectNotFoundException(TipoTemplate.class, bean.getTipoTemplate());
		}

		template.setTipoTemplate(tipoTemplate);

		template.setTitulo(bean.getTitulo());

		template.setDescricao(bean.getDescricao());

		template.setSigla(bean.getSigla());

		// The organicas are replaced only when the bean lists some ids and the template already
		// has a collection, so an empty selection leaves the existing organicas unchanged. For
		// example, "3;7" replaces the set with organicas 3 and 7.
		if (StringUtils.isNotEmpty(bean.getOrganicas()) && template.getOrganicas() != null) {
			template.getOrganicas().clear();
			String[] organicasid = bean.getOrganicas().split(";");
			for (String s : organicasid) {
				template.addOrganica(organicaRepository.load(NumberUtils.createLong(s)));
			}
		}
		// The template is persisted here through the file manager together with the bean's file;
		// templateRepository.save is not called on this path.
		FileManagerFactory.get(Template.class).save(template, bean.getFicheiro());

		// Shows the refreshed list directly instead of redirecting.
		return show(mapping, bean, request, response);
	}

	public ActionForward remove(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		Enumeration<String> parameters = request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			// Selected rows arrive as parameters whose name contains "removeRow" with the value
			// "checked", and the id follows the first underscore, e.g. removeRow_15=checked flags
			// template 15.
			if (StringUtils.indexOf(requestParameterName, "removeRow") != -1
					&& "checked".equals(request.getParameter(requestParameterName))) {
				String idTemplate = StringUtils.substringAfter(requestParameterName, "_");
				Template template = templateRepository.load(NumberUtils.createLong(idTemplate));
				// Removal only sets a flag and saves the template; no row is deleted.
				template.setRemoved(true);
				templateRepository.save(template);

				log.info(getLoggedUsername() + " marked template " + template.getId() + " has removed.");
			}
		}

		// Rebuilds the list so the page shows the catalogue after the changes.
		return list(mapping, form, request, response);
	}
}
