/*
 * Produces the display string of a field instance: DynamicInstanceFactory's filler first completes
 * the instance, then an IDynamicInstanceValueExtractor chosen by the exact class of its template
 * reads the string, falling back to a default extractor.
 */
package com.ixberex.ipdms.domain.business.dynamic;

import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.HashMap;
import java.util.Map;

public class RenderDynamicInstanceValueFactory {

	private DynamicInstanceFactory dynamicInstanceFactory;
	private Map<Class<? extends IDynamicFieldTemplate>,IDynamicInstanceValueExtractor> extractors;
	private IDynamicInstanceValueExtractor defaultExtractor;

	public RenderDynamicInstanceValueFactory(
			DynamicInstanceFactory dynamicInstanceFactory,
			Map<Class<? extends IDynamicFieldTemplate>,IDynamicInstanceValueExtractor> extractors,
			IDynamicInstanceValueExtractor defaultExtractor){
		this.dynamicInstanceFactory = dynamicInstanceFactory;
		// A null extractor map becomes an empty one, so every lookup then falls back to the
		// default extractor.
		this.extractors = extractors != null ? extractors : new HashMap<Class<? extends IDynamicFieldTemplate>,IDynamicInstanceValueExtractor>();
		this.defaultExtractor = defaultExtractor;
	}

	public String getValue(IGenericFieldInstance instance) {
		IGenericFieldInstance filledInstance = dynamicInstanceFactory.getInstance(instance);
		// The extractor is chosen from the original instance's template, while the string is read
		// from the filled instance the factory returned.
		return getFiller(instance.getFieldTemplate()).getValue(filledInstance);
	}

	public String getValue(IndexedFieldInstance instance) {
		IndexedFieldInstance filledInstance = dynamicInstanceFactory.getInstance(instance);
		return getFiller(instance.getFieldTemplate()).getValue(filledInstance);
	}

	private IDynamicInstanceValueExtractor getFiller(IDynamicFieldTemplate fieldTemplate) {
		if (extractors.containsKey(fieldTemplate.getClass())) {
			return extractors.get(fieldTemplate.getClass());
		} else {
			return defaultExtractor;
		}
	}

}
