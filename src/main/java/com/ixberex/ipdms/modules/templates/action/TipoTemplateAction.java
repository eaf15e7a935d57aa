/*
 * Struts dispatch action that manages template types: it lists them, opens one (or a blank one)
 * for editing, flags checked rows as removed, and saves posted form data. Every handler relies on
 * the repository that initializeSpringBeans looks up by bean name, so that call must run first.
 * show and remove reuse list only for the "tiposTemplate" request attribute it sets. save turns
 * the request into a TipoTemplateBean, validates it, and then either updates an existing record or
 * creates a new one.
 */
package com.ixberex.ipdms.modules.templates.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.templates.action.formbean.TipoTemplateBean;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

@SecureModule(moduleQName="templates")
public class TipoTemplateAction extends SpringDispatchAction {
	
	/**
	 * Null until initializeSpringBeans assigns it, so no handler can run before that hook.
	 */
	private IPersistentEntityRepository<TipoTemplate, Long> tipoTempateRepository;
	
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		// The parent setup runs first so the inherited helpers, such as log and getLoggedUsername,
		// are ready.
		super.initializeSpringBeans(beanHelper);
		
		this.tipoTempateRepository = (IPersistentEntityRepository<TipoTemplate, Long>) beanHelper.getBeanByName("tipoTemplateRepository");
	}
	
	/**
	 * A request that names no dispatch method gets the same page as show.
	 */
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		return show(mapping, form, request, response);
	}
	
	public ActionForward show(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// The forward returned by list is discarded; only the "tiposTemplate" attribute it places
		// on the request is used before forwarding to "show".
		list(mapping, form, request, response);
		
		return mapping.findForward("show");
	}
	
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		List<TipoTemplate> tiposTemplate = this.tipoTempateRepository.getAll();
		
		request.setAttribute("tiposTemplate", tiposTemplate);
		
		return mapping.findForward("render-list");
	}
	
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// A missing or empty tipoTemplateId gives a blank entity, so the same "edit" page serves
		// both creating and updating.
		TipoTemplate tipoTemplate = null;
		try {
			tipoTemplate = getTipoTemplateFromRequest(request);
		} catch (NullableFieldFromRequestException e) {
			tipoTemplate = new TipoTemplate();
		}
		
		request.setAttribute("tipoTemplate", TipoTemplateBean.valueOf(tipoTemplate));
		
		return mapping.findForward("edit");
	}
	
	public ActionForward remove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// A row counts as selected when the parameter name contains "removeRow" and its value is
		// "checked"; the id is the text after the first "_", e.g. "removeRow_42=checked" loads and
		// flags record 42.
		Enumeration<String> parameters = request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			
			if (StringUtils.indexOf(requestParameterName, "removeRow") != -1 &&
					"checked".equals(request.getParameter(requestParameterName))) {
				String idTipoTemplate = StringUtils.substringAfter(requestParameterName, "_");
				TipoTemplate tipoTemplate = this.tipoTempateRepository.load(NumberUtils.createLong(idTipoTemplate));
				// This is a soft delete: the record is flagged and saved, never deleted from the
				// repository.
				tipoTemplate.setRemoved(true);
				
				this.tipoTempateRepository.save(tipoTemplate);
				
				log.info(getLoggedUsername() + " marked tipo template " + tipoTemplate.getId() + " has removed.");
			}
		}
		
		// Ends by re-running list, so the page gets the list as read after the saves above.
		return list(mapping, form, request, response);
	}
	
	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		TipoTemplateBean bean = TipoTemplateBean.getBeanFromRequest(request);
		
		ActionMessages messages = new ActionMessages();
		
		bean.validate(messages);
		
		if (messages.isEmpty()) {
			TipoTemplate tipoTemplate = null;
			// A positive id from the form updates the stored record; 0 or a negative id creates a
			// new one.
			if (bean.getId() > 0) {
				tipoTemplate = this.tipoTempateRepository.get(bean.getId());
			} else {
				tipoTemplate = new TipoTemplate();
			}
			
			// The same four fields are copied on both the update and create paths, so the form
			// must post all of them.
			tipoTemplate.setDesignacao(bean.getDesignacao());
			tipoTemplate.setDescricao(bean.getDescricao());
			tipoTemplate.setIdSequencia(bean.getIdSequencia());
			tipoTemplate.setDescricaoSequencia(bean.getDescricaoSequencia());
			
			this.tipoTempateRepository.save(tipoTemplate);
			
			log.info(getLoggedUsername() + " edit/created tipo template " + tipoTemplate.getId());
		} else {
			// Nothing is saved on this path; the messages go under the Struts error key and "erro"
			// is set, and the view must check these because both outcomes use the "save" forward.
			ActionErrors errors = new ActionErrors();
			errors.add(messages);
			request.setAttribute("org.apache.struts.action.ERROR", errors);
			request.setAttribute("erro", "true");
		}
		
		return mapping.findForward("save");
	}
	
	/**
	 * Throws NullableFieldFromRequestException when the parameter is missing or empty, which edit
	 * catches to fall back to a new entity; otherwise the id is parsed and loaded.
	 */
	private TipoTemplate getTipoTemplateFromRequest(HttpServletRequest request) {
		String tipoTemplateIdString = request.getParameter("tipoTemplateId");
		if (StringUtils.isEmpty(tipoTemplateIdString)) {
			throw new NullableFieldFromRequestException("tipoTemplateId");
		}
		
		Long tipoTemplateId = NumberUtils.createLong(tipoTemplateIdString);
		TipoTemplate tipoTemplate = this.tipoTempateRepository.load(tipoTemplateId);
		return tipoTemplate;
	}

}
