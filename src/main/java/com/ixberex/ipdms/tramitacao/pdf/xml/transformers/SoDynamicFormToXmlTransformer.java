/*
 * Supplies the dynamic form instance linked to an online service, which
 * DynamicFormToXmlTransformer then translates and serializes. When the repository returns null for
 * a service, the parent's toXml returns null and no form XML is produced.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.TranslatorHelper;

public class SoDynamicFormToXmlTransformer extends DynamicFormToXmlTransformer<ServicoOnline> {

	public SoDynamicFormToXmlTransformer(TranslatorHelper translator,
			IDynamicFormInstanceRepository repository) {
		super(translator, repository);
	}

	@Override
	protected IDynamicFormInstance getDynamicInstance(
			IDynamicFormInstanceRepository repository, ServicoOnline t) {
		return repository.getByServicoOnline(t);
	}

}
