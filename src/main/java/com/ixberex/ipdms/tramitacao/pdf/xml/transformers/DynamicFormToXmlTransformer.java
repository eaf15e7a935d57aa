package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.FormInstanceElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.TranslatorHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Serialises the dynamic form linked to the object. Subclasses decide how that form is looked up.
 */
public abstract class DynamicFormToXmlTransformer<T> extends
		BaseObjectToXmlTransformer<T> {

	private final IDynamicFormInstanceRepository repository;

	protected DynamicFormToXmlTransformer(TranslatorHelper translator,
			IDynamicFormInstanceRepository repository) {
		super(translator);
		this.repository = repository;
	}



	@Override
	protected String toXml(T t, XStream xstream) {
		IDynamicFormInstance f = getDynamicInstance(repository, t);
		if (f!=null){
			FormInstanceElement el = getTranslator().toElement(f);
			return xstream.toXML(el);
		}
		// Returns null when no form exists, and the base class then passes that null through
		// unchanged.
		return null;
	}


	/**
	 * Retorna a instancia do formulario
	 * @param repository Repositório de instancia de formulário
	 * @param t Objecto de instância
	 * @return Instancia dynamica a ser pesquisada
	 */
	protected abstract IDynamicFormInstance getDynamicInstance(IDynamicFormInstanceRepository repository, T t);
}
