package com.ixberex.ipdms.tramitacao.pdf.xml.service.impl;

import com.ixberex.ipdms.io.file.engine.IFileEngine;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Applies an XSL stylesheet to an XML file and writes the FO XML to a temporary file of the file
 * engine. The stylesheet is read from its file, so relative imports resolve beside it.
 */
public abstract class AbstractGenerateFoXml {

	protected final IFileEngine fileEngine;

	protected AbstractGenerateFoXml(IFileEngine fileEngine) {
		this.fileEngine = fileEngine;
	}

	/**
	 * A transformation error propagates. The temporary file is created first and is returned only
	 * on success.
	 */
	protected File getFoXml(File xml, File xsl) throws Exception {
		File fo = fileEngine.createTmpFile("foxml", "xml");
		// The stylesheet is compiled again on every call; nothing is cached between documents.
		Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
		transformer.transform(new StreamSource(xml), new StreamResult(fo));
		return fo;
	}
}
