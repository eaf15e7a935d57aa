/*
 * Returns the dynamic form template configured for the workflow stage (etapa) of a log entry found
 * by nid. The template belongs to the stage, so log entries sharing a stage resolve to that
 * stage's form.
 */
package com.ixberex.agora.services.core;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;

import org.springframework.beans.factory.annotation.Autowired;

public class DynamicFormTemplateServiceImpl implements DynamicFormTemplateService {
	
	@Autowired
	private IDynamicFormTemplateRepository dynamicFormTemplateRepository;
	
	@Autowired
	private ISoLogRepository soLogRepository;
	
	@Override
	public DynamicFormTemplate getDynamicFormTemplate(Integer nid) {
		SoLog solog = soLogRepository.get(nid);
		DynamicFormTemplate dynamicformtemplate = solog.getEtapa().getDynamicForm();
		
		return dynamicformtemplate;
	}
}
