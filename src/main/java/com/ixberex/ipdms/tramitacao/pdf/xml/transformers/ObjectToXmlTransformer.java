package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

/**
 * Implementations return an XML fragment without a declaration, so several fragments can be
 * concatenated under one root.
 */
public interface ObjectToXmlTransformer<T> {

	/**
	 * Converte objecto para um xml, e devolve apenas o blocko xml respectivo
	 * 
	 * @param object
	 * @return Xml string do blocko xml
	 */
	public String toXml(T object);
}
