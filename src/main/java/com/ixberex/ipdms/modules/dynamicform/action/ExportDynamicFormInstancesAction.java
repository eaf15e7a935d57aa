/*
 * Base download action that exports all instances of one dynamic form into a file. Its format
 * depends on the service each subclass supplies. The service is resolved once at initialisation
 * through the loadServiceBean hook, and each request passes dynamicFormId to that service's export
 * method.
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.dynamicform.services.export.IExportInstancesService;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;

public abstract class ExportDynamicFormInstancesAction extends DownloadAction {

	private IExportInstancesService service;

	@Override
	protected void initializeSpringBeans(final SpringBeanHelper beanHelper) {
		// The Spring bean helper is not used here; the concrete subclass decides which service
		// bean to fetch.
		this.service = loadServiceBean();
	}

	@Override
	protected File getDownloadFile(final HttpServletRequest request, final HttpServletResponse response)
		throws Exception {
		// A missing or non-numeric id becomes 0 and is handed to the service unchanged.
		long id = NumberUtils.toLong(request.getParameter("dynamicFormId"));
		
		return getService().export(id);
	}
	
	protected IExportInstancesService getService() {
		return this.service;
	}
	
	/**
	 * Subclasses supply the export service used to build the download file.
	 */
	protected abstract IExportInstancesService loadServiceBean();

}
