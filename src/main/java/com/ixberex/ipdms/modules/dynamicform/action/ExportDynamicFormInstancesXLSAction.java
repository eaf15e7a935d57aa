/*
 * Exports dynamic form instances by supplying the base export action with the Spring bean named
 * "exportInstancesToXLS".
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.ipdms.modules.dynamicform.services.export.IExportInstancesService;

public class ExportDynamicFormInstancesXLSAction extends ExportDynamicFormInstancesAction {

	private static final String BEAN_NAME = "exportInstancesToXLS";

	@Override
	protected IExportInstancesService loadServiceBean() {
		final IExportInstancesService service = (IExportInstancesService) getSpringBean(BEAN_NAME);
		return service;
	}
}
