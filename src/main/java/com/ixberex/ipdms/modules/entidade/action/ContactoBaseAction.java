/*
 * Struts dispatch action that lists, edits, saves and removes the contacts of one address held in
 * the entity form bean; no handler touches persistence. Each handler first resolves the address
 * index, morada_index, which is mandatory. Single-contact operations then resolve the contact
 * index, contacto_index, which is optional and becomes -1 when absent. Both indices are checked
 * against the list sizes and echoed back as request attributes. Subclasses pick the address list
 * through getMoradas() and may add view attributes in setAdicionalAttributes(), which every
 * handler calls before forwarding.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.modules.entidade.formbean.ContactoFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.security.annotation.SecureModule;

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
import org.apache.struts.actions.DispatchAction;

@SecureModule(moduleQName = "entidades")
public abstract class ContactoBaseAction extends DispatchAction {

	/**
	 * Request parameter names for the address and contact positions. The same names are set back
	 * as request attributes for the view.
	 */
	private static final String MORADA_INDEX = "morada_index";
	private static final String CONTACTO_INDEX = "contacto_index";

	// Campos do formulário
	public static final String NOME = "contacto_nome";
	public static final String FUNCAO = "contacto_funcao";
	public static final String EMAIL = "contacto_email";
	public static final String TELCASA = "contacto_telcasa";
	public static final String TELTRAB = "contacto_teltrabalho";
	public static final String TELEMOVEL = "contacto_telemovel";
	public static final String FAX = "contacto_fax";
	/**
	 * Its value is parsed as an int, so missing or non-numeric input becomes 0.
	 */
	private static final String PREDEFINIDO = "contacto_principal";

	/**
	 * Supplies the address list that every handler indexes into. remove() and save() change the
	 * returned list and later calls read it again, so those changes are expected to land in the
	 * bean.
	 */
	protected abstract List<IMoradaEntidadeFormBean> getMoradas(EntidadeFormBean bean);
	
	public ContactoBaseAction() {
		super();
	}

	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
		// Throws if morada_index is missing or out of range; the contact list is exposed as it is.
		int index = getIndexMoradaFromRequest(request, form);
		EntidadeFormBean bean = (EntidadeFormBean) form;

		request.setAttribute("contactoList", getMoradas(bean).get(index).getContactos());
		setAdicionalAttributes(request);
		return mapping.findForward("list");

	}

	public ActionForward remove(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		int moradaIndex = getIndexMoradaFromRequest(request, form);
		int contactoIndex = getIndexContactoFromRequest(request, form, moradaIndex);

		// Removal needs an explicit contact: a missing contacto_index is reported as a missing
		// field.
		if (contactoIndex == -1) {
			throw new NullableFieldFromRequestException(CONTACTO_INDEX);
		}

		EntidadeFormBean bean = (EntidadeFormBean) form;

		// Removes by position (the int overload) and shifts later contacts down. The refreshed
		// list is then put on the request, so the page shows the new positions.
		getMoradas(bean).get(moradaIndex).getContactos().remove(contactoIndex);

		request.setAttribute("contactoList", getMoradas(bean).get(moradaIndex).getContactos());
		setAdicionalAttributes(request);
		return mapping.findForward("list");

	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		int indexMorada = getIndexMoradaFromRequest(request, form);
		int indexContacto = getIndexContactoFromRequest(request, form, indexMorada);

		// Without contacto_index the form opens empty for a new contact. Otherwise the stored
		// values are copied into request attributes to prefill it.
		if (indexContacto != -1) {
			EntidadeFormBean bean = (EntidadeFormBean) form;
			ContactoFormBean contacto = getMoradas(bean).get(indexMorada).getContactos()
				.get(indexContacto);

			restoreRequest(request, contacto);
		}
		setAdicionalAttributes(request);
		return mapping.findForward("edit");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
		int moradaIndex = getIndexMoradaFromRequest(request, form);
		int contactoIndex = getIndexContactoFromRequest(request, form, moradaIndex);
		EntidadeFormBean bean = (EntidadeFormBean) form;
		ContactoFormBean contacto = null;

		// An existing contact is edited in place, so its fields change even when the validation
		// below fails. A new contact is attached only after it passes validation.
		if (contactoIndex != -1) {
			contacto = getMoradas(bean).get(moradaIndex).getContactos().get(contactoIndex);
		} else {
			contacto = new ContactoFormBean();
		}

		getContactoFromRequest(contacto, request);

		ActionMessages messages = new ActionMessages();

		contacto.validate(messages);

		if (messages.isEmpty()) {
			// Example: contacto_index absent → index -1 → new bean, appended to the end only when
			// messages is empty.
			if (contactoIndex == -1) { // Novo
				getMoradas(bean).get(moradaIndex).getContactos().add(contacto);
			}
		} else {
			ActionErrors errors = new ActionErrors();
			errors.add(messages);
			// Stored under Struts' standard errors key so the view's error tags find the messages;
			// "erro" flags the failure for the page.
			request.setAttribute("org.apache.struts.action.ERROR", errors);
			request.setAttribute("erro", "true");
		}
		setAdicionalAttributes(request);
		return mapping.findForward("save");
	}

	/**
	 * Uses the same names as the request parameters read in getContactoFromRequest.
	 */
	private void restoreRequest(HttpServletRequest request, ContactoFormBean contacto) {

		request.setAttribute(NOME, contacto.getNome());
		request.setAttribute(FUNCAO, contacto.getFuncao());
		request.setAttribute(EMAIL, contacto.getEmail());
		request.setAttribute(TELCASA, contacto.getTelefoneCasa());
		request.setAttribute(TELEMOVEL, contacto.getTelemovel());
		request.setAttribute(TELTRAB, contacto.getTelefoneTrabalho());
		request.setAttribute(FAX, contacto.getFax());
		request.setAttribute(PREDEFINIDO, contacto.getPreDefinido());
	}

	private void getContactoFromRequest(ContactoFormBean contacto, HttpServletRequest request) {
		contacto.setNome(request.getParameter(NOME));
		contacto.setFuncao(request.getParameter(FUNCAO));
		contacto.setEmail(request.getParameter(EMAIL));
		contacto.setTelefoneCasa(request.getParameter(TELCASA));
		contacto.setTelefoneTrabalho(request.getParameter(TELTRAB));
		contacto.setTelemovel(request.getParameter(TELEMOVEL));
		contacto.setFax(request.getParameter(FAX));
		// NumberUtils.toInt returns 0 for null or non-numeric text, e.g. "yes" → 0.
		contacto.setPreDefinido(NumberUtils.toInt(request.getParameter(PREDEFINIDO)));
	}

	private int getIndexMoradaFromRequest(HttpServletRequest request, ActionForm form) {

		String moradaIndex = request.getParameter(MORADA_INDEX);
		// An empty or absent index aborts the request. A non-numeric value is not rejected here;
		// it becomes 0 through toInt and selects the first address.
		if (StringUtils.isEmpty(moradaIndex)) {
			throw new NullableFieldFromRequestException(MORADA_INDEX);
		}

		int index = org.apache.commons.lang.math.NumberUtils.toInt(moradaIndex);

		EntidadeFormBean entidadeBean = (EntidadeFormBean) form;

		// size < index + 1 rejects positions past the end, e.g. size 2 with index 2 throws.
		if (getMoradas(entidadeBean).size() < (index + 1)) {

			throw new IllegalArgumentException("Index from request " + index
				+ " bigger than EntidadeFormBean.moradas list size (" + getMoradas(entidadeBean).size() + ")");
		}

		// Echoes the raw string from the request, not the parsed int.
		request.setAttribute(MORADA_INDEX, moradaIndex);
		return index;
	}

	private int getIndexContactoFromRequest(HttpServletRequest request, ActionForm form, int moradaIndex) {

		String contactoIndex = request.getParameter(CONTACTO_INDEX);
		// An absent contact index means a new contact and is signalled by -1, which callers test
		// for.
		if (StringUtils.isEmpty(contactoIndex)) {
			return -1;
		}

		int index = org.apache.commons.lang.math.NumberUtils.toInt(contactoIndex);

		EntidadeFormBean entidadeBean = (EntidadeFormBean) form;

		// Same bounds rule as for addresses, applied within the chosen address; e.g. three
		// contacts allow index at most 2.
		if (getMoradas(entidadeBean).get(moradaIndex).getContactos().size() < (index + 1)) {

			throw new IllegalArgumentException("Index from request " + index + " bigger than EntidadeFormBean.morada["
				+ moradaIndex + "].contactos list size ("
				+ getMoradas(entidadeBean).get(moradaIndex).getContactos().size() + ")");
		}
		request.setAttribute(CONTACTO_INDEX, contactoIndex);

		return index;
	}

	/**
	 * No default behaviour; every handler calls it just before forwarding.
	 */
	protected void setAdicionalAttributes(HttpServletRequest request) {

	}

}
