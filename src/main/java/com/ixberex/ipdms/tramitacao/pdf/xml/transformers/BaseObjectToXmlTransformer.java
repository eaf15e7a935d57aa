/*
 * Base for transformers that serialize an object with a shared XStream instance and then apply
 * plain text substitutions to the XML produced. Subclasses supply the two-argument toXml, and the
 * public toXml wraps it with the substitution step.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.utils.IXstreamPresistenceInitializer;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.TranslatorHelper;
import com.thoughtworks.xstream.XStream;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public abstract class BaseObjectToXmlTransformer<T> implements
		ObjectToXmlTransformer<T> {

	private TranslatorHelper translator;
	private XStream xmlStreamer;

	private Map<String, String> substitutions;

	protected BaseObjectToXmlTransformer(TranslatorHelper translator) {
		this.translator = translator;
		// The XStream is looked up from the Spring context here. The context must therefore
		// already hold an IXstreamPresistenceInitializer bean when a transformer is built.
		initializeXmlStreamer();
	}

	@Override
	public String toXml(T t) {
		String originalString = toXml(t, xmlStreamer);
		// Null or empty output is returned as it is, and no substitutions are applied.
		if (StringUtils.isNotEmpty(originalString)) {
			return processSubstitutions(originalString);
		}
		return originalString;
	}

	protected abstract String toXml(T t, XStream xstream);

	private void initializeXmlStreamer() {
		xmlStreamer = SpringAppContext
				.getUniqueBeanByType(IXstreamPresistenceInitializer.class)
				.getXstream();
	}

	protected TranslatorHelper getTranslator() {
		return translator;
	}

	public void setSubstitutions(Map<String, String> substitutions) {
		this.substitutions = substitutions;
	}

	protected String processSubstitutions(String input) {
		String result = input;
		if (MapUtils.isNotEmpty(substitutions)) {
			// Each replacement runs on the previous result in map iteration order and replaces
			// every occurrence of the key. If one value contains another key, the outcome depends
			// on that order.
			for (Map.Entry<String, String> entry : substitutions.entrySet()) {
				result = StringUtils.replace(result, entry.getKey(),
						entry.getValue());
			}
		}
		return result;
	}

}
