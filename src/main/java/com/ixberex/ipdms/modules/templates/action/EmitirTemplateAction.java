/*
 * Drives the screen that issues a document from a template for an online service and one of its
 * solog entries. prepare loads the service, solog and template named by request parameters and
 * fills the form. save and saveAndExit then pass the uploaded file to a DocumentSaver: with no
 * document number they create a new document, and otherwise they update the latest version of the
 * existing one. save stays on the form with a rebuilt document list, while saveAndExit redirects
 * to the return URL kept in the session. A document locked by another user sends both back to the
 * form with a lock error.
 */
package com.ixberex.ipdms.modules.templates.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;
import com.ixberex.ipdms.domain.DocumentManager;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.business.CertificateInfoHelper;
import com.ixberex.ipdms.domain.business.DocumentSaver;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.DocumentoLock;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateBase;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.templates.action.formbean.EmitirTemplateForm;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.util.TemplateHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.domain.documento.LockDocumentoException;
import com.ixberex.ipdms.services.domain.documento.SaveLockedDocumentoException;
import com.ixberex.ipdms.utils.SessionUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class EmitirTemplateAction extends TarefasBaseAction {

	private DocumentFillerFactory documentFillerFactory;

	private static final String NUMERO_REQUEST_KEY = "numero";
	private static final String NID_REQUEST_KEY = "nid";
	private static final String TEMPLATE_REQUEST_KEY = "templateId";

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		// Resolved once from Spring; only the new-document path of saveDocument passes it on.
		documentFillerFactory = getSpringUniqueBeanByType(DocumentFillerFactory.class);
	}

	@Override
	protected ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, NUMERO_REQUEST_KEY);
		SoLog solog = getSoLogFromRequest(request);
		Template template = TemplateHelper.getFromRequest(request, TEMPLATE_REQUEST_KEY);

		EmitirTemplateForm templateForm = (EmitirTemplateForm) form;

		// fillForm clears ncDocumento, so the first save after prepare always takes the
		// new-document branch.
		fillForm(templateForm, servicoOnline, solog, template);

		templateForm.initializeDocumentsList(request, servicoOnline, template);

		return mapping.findForward("sucesso");
	}

	/**
	 * Saves the upload and then leaves the form by redirecting to the session's return URL; a lock
	 * conflict keeps the user on the form instead.
	 */
	public ActionForward saveAndExit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		EmitirTemplateForm templateForm = (EmitirTemplateForm) form;

		try {
			saveDocument(templateForm, request);
		} catch (SaveLockedDocumentoException e) {
			return formPageWithLockedDocumentSaveErrorActionFoward(request, mapping);
		}

		return returnPageActionFoward(request);
	}

	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		EmitirTemplateForm templateForm = (EmitirTemplateForm) form;

		try {
			saveDocument(templateForm, request);
		} catch (SaveLockedDocumentoException e) {
			return formPageWithLockedDocumentSaveErrorActionFoward(request, mapping);
		}

		// The list is rebuilt from the request so it includes what was just stored. The upload and
		// document number are cleared, so the next save on this page creates another document
		// instead of updating this one.
		templateForm.initializeDocumentsList(request);
		templateForm.setUploadFile(new SimpleFileUploadFormBean());
		templateForm.setNcDocumento(null);

		return formPageActionFoward(mapping);
	}

	private ActionForward formPageWithLockedDocumentSaveErrorActionFoward(HttpServletRequest request,
			ActionMapping mapping) {
		ActionMessages messages = new ActionMessages();
		messages.add(null, new ActionMessage("ipdms.documentos.edicaodocumento.lock"));

		ActionErrors errors = new ActionErrors();
		errors.add(messages);
		// Stored under the standard Struts error key, which the Struts error tags read, so the
		// form page shows the lock message.
		request.setAttribute("org.apache.struts.action.ERROR", errors);

		return formPageActionFoward(mapping);
	}

	private ActionForward formPageActionFoward(ActionMapping mapping) {
		return mapping.findForward("emitirtemplate");
	}

	private ActionForward returnPageActionFoward(HttpServletRequest request) {
		String retorno = SessionUtils.getRetorno(request);
		if (StringUtils.isEmpty(retorno)) {
			// There is no fallback page: an absent or empty retorno aborts with
			// NullPointerException instead of a redirect.
			throw new NullPointerException("cannot retrive retorno from session!");
		}

		ActionForward forward = new ActionForward();

		int indexOf = retorno.indexOf(request.getContextPath());
		if (indexOf != -1) {
			retorno = retorno.substring(indexOf + request.getContextPath().length());
		}

		forward.setPath(retorno);
		forward.setModule("/");
		// A redirect makes the browser request the path anew, so reloading the page it lands on
		// does not repeat the save.
		forward.setRedirect(true);

		return forward;
	}

	/**
	 * Rebuilds only the document list and renders the listardocumentos view, leaving the other
	 * form fields as they are.
	 */
	public ActionForward refreshDocumentList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		EmitirTemplateForm templateForm = (EmitirTemplateForm) form;
		templateForm.initializeDocumentsList(request);

		return mapping.findForward("listardocumentos");
	}

	private void saveDocument(EmitirTemplateForm templateForm, HttpServletRequest request)
			throws IOException, LockDocumentoException {
		// A null document number maps to 0, which selects the new-document branch below.
		int numeroDocumento = templateForm.getNcDocumento() != null ? templateForm.getNcDocumento().intValue() : 0;

		// Uses the latest version of the online service, not the instance loaded in prepare.
		ServicoOnline so = RepositoryFactory.getServicoOnlineRepository()
				.getLatest(templateForm.getNcServicoOnline());
		CertificateInfo certificateInfo = null;

		// The saver gets certificate details only when a certificate is in the session; otherwise
		// it receives null.
		if (SessionUtils.isCertificatePresentInSession(request)) {
			certificateInfo = CertificateInfoHelper.getInstance()
					.getCertificateInfo(SessionUtils.getCertificateFromSession(request));
		}

		DocumentSaver saver = DocumentManager.getInstance().getDocumentSaver(so, certificateInfo,
				getSpringUniqueBeanByType(IPDFConverter.class));

		if (numeroDocumento == 0) { // Save new Documento in solog.

			// The solog and template are loaded again by the ids held in the form rather than
			// reused from prepare.
			SoLog solog = RepositoryFactory.getSoLogRepository().getByNid(templateForm.getNid());
			Template template = RepositoryFactory.getTemplateRepository()
					.load(templateForm.getTemplate().getId());

			IFileUpload saved = saver.saveNewDocumentoTemplate(solog, template, templateForm.getUploadFile(),
					documentFillerFactory);
			// The form keeps the upload object the saver returns, replacing the one that was
			// submitted.
			templateForm.setUploadFile(saved);

		} else {
			// The number is resolved to the document's latest version and cast to
			// DocumentoTemplateBase, so a number belonging to another kind of document fails with
			// ClassCastException.
			DocumentoTemplateBase documento = (DocumentoTemplateBase) RepositoryFactory.getDocumentoRepository()
					.getLatest(numeroDocumento);

			// if document is locked, check if the document
			// is locked by user. if not throws an SaveLockedDocumentoException
			DocumentoLock lock = RepositoryFactory.getDocumentoLockRepository().getLatestLock(documento);
			// The lock is read only when isLocked is true, and the login comparison ignores case,
			// so a lock held by "ABC" lets user "abc" save.
			if (documento.isLocked() && !lock.getLockUser().getLogin().equalsIgnoreCase(getLoggedUsername())) {
				throw new SaveLockedDocumentoException(documento);
			}

			IFileUpload updated = saver.updateDocumentoTemplate(documento, templateForm.getUploadFile());
			templateForm.setUploadFile(updated);
		}
	}

	private void fillForm(EmitirTemplateForm form, ServicoOnline servicoOnline, SoLog solog, Template template) {
		// Clearing the document number marks the form as not yet tied to a stored document.
		form.setNcDocumento(null);
		form.setNcServicoOnline(servicoOnline.getNumeroConteudo());
		form.setNid(solog.getNid());
		form.setTemplate(template);
	}

	/**
	 * An absent or empty nid throws NullableFieldFromRequestException.
	 */
	private SoLog getSoLogFromRequest(HttpServletRequest request) {
		String nid = request.getParameter(NID_REQUEST_KEY);
		if (StringUtils.isEmpty(nid)) {
			throw new NullableFieldFromRequestException(NID_REQUEST_KEY);
		}
		// A non-numeric nid becomes 0 through toInt, so loadByNid is then asked for nid 0.
		return RepositoryFactory.getSoLogRepository().loadByNid(NumberUtils.toInt(nid));
	}
}
