/*
 * Imports an uploaded bundle. The uploaded stream is copied into a temporary file made by the
 * "bundleFileEngine" bean. The bundle service imports that file, and the result goes in the
 * request as "result" before the "ok" forward.
 */
package com.ixberex.ipdms.comum.action.document;

import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.services.document.DocumentsAsBundle;
import com.ixberex.ipdms.services.document.ImportBundleResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportBundleAction extends SpringAction {

	private DocumentsAsBundle service;
	private IFileEngine fileEngine;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		service = (DocumentsAsBundle) beanHelper.getUniqueBeanByType(DocumentsAsBundle.class);
		fileEngine = (IFileEngine) beanHelper.getBeanByName("bundleFileEngine");
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ImportBundleForm importForm = (ImportBundleForm) form;

		File tmpFile = fileEngine.createTmpFile();
		// The output stream is closed in the finally block below before the import starts, so the
		// service reads a complete file.
		OutputStream os = new FileOutputStream(tmpFile);

		try {
			IOUtils.copy(importForm.getBundleFile().getInputStream(), os);
		}
		finally {
			os.close();
		}

		try {
			ImportBundleResult result = service.importBundle(tmpFile);
			request.setAttribute("result", result);
		}
		finally {
			// The temporary file is removed whether the import succeeds or throws.
			FileUtils.deleteQuietly(tmpFile);
		}

		return mapping.findForward("ok");
	}
}
