/*
 * Download action that serialises one dynamic form template to an XML file. It loads the template
 * named by dynamicFormId through the repository and returns the file built by the import/export
 * service, which DownloadAction then sends to the client.
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.services.ImportExportDynamicFormService;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;

public class ExportDynamicFormAction extends DownloadAction {

	private IDynamicFormTemplateRepository repository;
	private ImportExportDynamicFormService service;
	
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		this.service = (ImportExportDynamicFormService) beanHelper.getUniqueBeanByType(ImportExportDynamicFormService.class);
		// The repository is looked up by bean name, while the service is looked up by type.
		this.repository = (IDynamicFormTemplateRepository) beanHelper.getBeanByName("dynamicFormTemplateRepository");
	}
	
	@Override
	protected File getDownloadFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A missing or non-numeric id becomes 0 and is passed straight to load.
		// DynamicFormModuleAction, by contrast, rejects 0 before loading.
		long id = NumberUtils.toLong(request.getParameter("dynamicFormId"));
		DynamicFormTemplate dynamicForm = repository.load(id);
		return service.exportToXml(dynamicForm);
	}
}
