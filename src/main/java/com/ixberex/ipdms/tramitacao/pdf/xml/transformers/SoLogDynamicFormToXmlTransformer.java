/*
 * Supplies the dynamic form instance linked to a log entry, for DynamicFormToXmlTransformer to
 * translate and serialize. A null lookup makes the parent's toXml return null, so no form XML is
 * produced for that entry.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.TranslatorHelper;

public class SoLogDynamicFormToXmlTransformer extends DynamicFormToXmlTransformer<SoLog> {

	public SoLogDynamicFormToXmlTransformer(TranslatorHelper translator,
			IDynamicFormInstanceRepository repository) {
		super(translator, repository);
	}

	@Override
	protected IDynamicFormInstance getDynamicInstance(
			IDynamicFormInstanceRepository repository, SoLog t) {
		return repository.getBySoLog(t);
	}

	
}
