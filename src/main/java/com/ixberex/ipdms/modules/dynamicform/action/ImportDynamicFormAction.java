/*
 * Dispatch action, open to super users only, that imports a dynamic form template from an uploaded
 * XML file. Every request first passes the super-user check in dispatchMethod. importConfig copies
 * the upload into a temporary file, has the service parse it into a template and saves that
 * template through the repository. The outcome goes into request attributes for the
 * "import-result" page. On any parse or save failure the transaction is flagged for explicit
 * rollback, and the temporary file is deleted whether the import succeeds or fails.
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.ipdms.administration.action.export.ImportConfigurationForm;
import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.services.ImportExportDynamicFormService;
import com.ixberex.ipdms.modules.dynamicform.services.exception.DuplicatedIdExternoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportDynamicFormAction extends SpringDispatchAction {
	private IFileEngine fileEngine;
	private IDynamicFormTemplateRepository repository;
	private ImportExportDynamicFormService service;
	
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);
		this.service = (ImportExportDynamicFormService) beanHelper.getUniqueBeanByType(ImportExportDynamicFormService.class);
		this.repository = (IDynamicFormTemplateRepository) beanHelper.getBeanByName("dynamicFormTemplateRepository");
		this.fileEngine = (IFileEngine) beanHelper.getBeanByName("defaultFileEngine");
		
	}

	@Override
	protected ActionForward dispatchMethod(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, String name) throws Exception {
		// The check covers every handler, including form, back and unspecified. A null superuser
		// flag makes equalsIgnoreCase return false, so that user is denied.
		if (!"S".equalsIgnoreCase(getLoggedUser().getSuperuser())) 
			throw new AccessDeniedException("User " + getLoggedUsername() + " it's not a super user!");
		return super.dispatchMethod(mapping, form, request, response, name); 
	}

	@Override
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A request with no method name just shows the upload form.
		return form(mapping, form, request, response);
	}
	
	public ActionForward back(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("back");
	}

	public ActionForward form(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("form");
	}

	public ActionForward importConfig(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The upload is copied before the try block, so an IOException there leaves importConfig
		// directly and skips the catch handlers below.
		importConfiguration(request, form);
		return mapping.findForward("import-result");
	}
	
	private void importConfiguration(final HttpServletRequest request, final ActionForm form) throws IOException {
		final File importXmlFile = getImportDynamicFormXMLFile(form);
		
		try {
			// The template is parsed first and then saved; savedDynamicForm is set only after save
			// returns, so the result page sees it only on success.
			final DynamicFormTemplate formTemplate = service.importFromXml(importXmlFile);
			repository.save(formTemplate);

			request.setAttribute("savedDynamicForm", formTemplate);

		} catch (DuplicatedIdExternoException e) {
			// A duplicated external id is shown to the result page, and the rollback flag undoes
			// any work done in this request.
			request.setAttribute("idExterno", e.getIdExterno());
			request.setAttribute("com.ixberex.ipdms.transaction.explicitrollback", Boolean.TRUE);
		} catch (IllegalArgumentException e) {
			// The exception message is shown to the result page as argumentNotFound.
			request.setAttribute("argumentNotFound", e.getMessage());
			request.setAttribute("com.ixberex.ipdms.transaction.explicitrollback", Boolean.TRUE);
		} catch (Exception e) {
			request.setAttribute("unknownException", e);
			// Only this catch-all path calls clear on the repository; it runs before the rollback
			// flag is set, and the exception itself is stored for the page.
			repository.clear();
			request.setAttribute("com.ixberex.ipdms.transaction.explicitrollback", Boolean.TRUE);
		} finally {
			// Runs after success and after each caught exception, so this request's temporary file
			// is removed in both cases.
			FileUtils.deleteQuietly(importXmlFile);
		}
	}
	
	private File getImportDynamicFormXMLFile(final ActionForm form) throws IOException {
		// The cast requires the mapping's form bean to be an ImportConfigurationForm; any other
		// form type throws ClassCastException.
		ImportConfigurationForm importForm = (ImportConfigurationForm) form;
		File tmpFile = fileEngine.createTmpFile();
		
		OutputStream os = new FileOutputStream(tmpFile);
		// The output stream is closed in finally, even when the copy fails partway.
		try {
			IOUtils.copy(importForm.getConfigFile().getInputStream(), os);
		} finally {
			os.close();
		}
		
		return tmpFile;
	}
}
