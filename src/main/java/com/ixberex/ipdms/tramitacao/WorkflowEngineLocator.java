/*
 * Gives access to the workflow service and repository pair. It works either through a shared
 * instance built lazily from the Spring application context or through a locator built directly
 * from supplied objects.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.integration.spring.SpringAppContext;

public final class WorkflowEngineLocator {

	/**
	 * The first call looks up the workflowService and workflowRepository beans and caches the
	 * locator. Later calls return the cached one.
	 */
	public static WorkflowEngineLocator getInstance() {
		if (instance == null) {
			IWorkflowService wfService = (IWorkflowService) SpringAppContext.getApplicationContext().getBean("workflowService");
			IWorkflowRepository wfRepository = (IWorkflowRepository) SpringAppContext.getApplicationContext().getBean("workflowRepository");
			instance = new WorkflowEngineLocator(wfService, wfRepository);
		}
		return instance;
	}
	
	public WorkflowEngineLocator(IWorkflowService wfService,
			IWorkflowRepository wfRepository) {
		this.wfService = wfService;
		this.wfRepository = wfRepository;
	}
	
	public IWorkflowService getWfService() {
		return wfService;
	}
	
	public IWorkflowRepository getWfRepository() {
		return wfRepository;
	}

	private static WorkflowEngineLocator instance;
	private IWorkflowService wfService;
	private IWorkflowRepository wfRepository;
	
}
