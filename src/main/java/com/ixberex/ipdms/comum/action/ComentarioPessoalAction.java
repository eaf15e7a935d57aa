/*
 * Struts dispatch action for a user's personal comments: listing, editing, saving and removing
 * them through a repository looked up from Spring. Listing is scoped to the logged user, and list
 * is reused by unspecified, listAjax and popup to fill the comentariospessoais attribute before
 * each picks its own forward. edit loads an existing comment into the form bean, and save writes
 * the form back, creating a new entity when the form id is not positive.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.formbean.ComentarioPessoalForm;
import com.ixberex.ipdms.domain.entity.ComentarioPessoal;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.persistence.repository.IComentarioPessoalRepository;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ComentarioPessoalAction extends SpringDispatchAction {
	private IComentarioPessoalRepository repository;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		// Resolved by bean name during Spring initialization; every dispatch method relies on it,
		// directly or through list.
		repository = (IComentarioPessoalRepository) beanHelper
				.getBeanByName("comentarioPessoalRepository");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return list(mapping, form, request, response);
	}

	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List<ComentarioPessoal> allFromUser = repository
				.getAllFromUser(this.getLoggedUser());
		request.setAttribute("comentariospessoais", allFromUser);

		return mapping.findForward("list");
	}

	public ActionForward listAjax(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The forward returned by list is ignored; only the request attribute it sets is wanted.
		this.list(mapping, form, request, response);
		return mapping.findForward("list-ajax");
	}

	public ActionForward popup(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		this.list(mapping, form, request, response);

		// Copies the valuePlaceId request parameter into a request attribute for the popup view.
		RequestUtils.persistParameterInRequestAttribute(request, "valuePlaceId");

		return mapping.findForward("popup");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ComentarioPessoalForm formbean = (ComentarioPessoalForm) form;

		// Without a comentarioid the form is left untouched, which serves creation of a new
		// comment; toLong turns non-numeric text into 0 before the load.
		if (StringUtils.isNotBlank(request.getParameter("comentarioid"))) {
			long id = NumberUtils.toLong(StringUtils.trim(request
					.getParameter("comentarioid")));

			ComentarioPessoal cp = repository.load(id);
			formbean.setId(cp.getId());
			formbean.setComentario(cp.getComentario());
		}

		return mapping.findForward("edit");
	}

	@SuppressWarnings("unchecked")
	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ComentarioPessoalForm formbean = (ComentarioPessoalForm) form;

		// An id of 0 or less means a new comment; for a positive id the stored entity is loaded
		// and its text overwritten.
		ComentarioPessoal cp = formbean.getId() > 0 ? repository
				.load(formbean.getId()) : new ComentarioPessoal();
		cp.setComentario(formbean.getComentario());
		// The owner is set to the logged user on every save, including edits of an existing
		// comment.
		cp.setNccolaborador(this.getLoggedUser().getNumeroConteudo());

		repository.save(cp);

		return mapping.findForward("save");
	}

	public ActionForward remove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Enumeration<String> parameters = request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			// Each selected row arrives as a parameter whose name contains removeRow and whose
			// value is "checked"; the id is the text after the first underscore, so
			// removeRow_42=checked deletes comment 42, and a non-numeric suffix makes Long.valueOf
			// throw.
			if (StringUtils.indexOf(requestParameterName, "removeRow") != -1
					&& "checked".equals(request
							.getParameter(requestParameterName))) {
				String id = StringUtils.substringAfter(requestParameterName,
						"_");
				repository.delete(Long.valueOf(id));

				log.info(getLoggedUsername() + " deleted comentariopessoal with id " + id);
			}
		}

		return mapping.findForward("delete");
	}
	
}
