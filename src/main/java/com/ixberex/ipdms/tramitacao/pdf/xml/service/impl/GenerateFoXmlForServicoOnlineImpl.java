/*
 * Produces the output for an online service. It compiles the object into an XML temp file,
 * compiles a new XSL file, and hands both to the inherited two-file getFoXml. Unlike the
 * notification variant, the stylesheet is rebuilt on every call, so every call also repeats the
 * XSL compile's template read, file writes and folder copy.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.service.impl;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.CompileXmlFromObject;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.CompileXslFile;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.GenerateFoXml;

import java.io.File;

public class GenerateFoXmlForServicoOnlineImpl extends AbstractGenerateFoXml
		implements GenerateFoXml<ServicoOnline> {

	private final CompileXmlFromObject<ServicoOnline> compileXml;
	private final CompileXslFile compileXsl;

	

	public GenerateFoXmlForServicoOnlineImpl(
			IFileEngine fileEngine,
			CompileXmlFromObject<ServicoOnline> compileXml,
			CompileXslFile compileXsl) {
		super(fileEngine);
		this.compileXml = compileXml;
		this.compileXsl = compileXsl;
	}


	@Override
	public File getFoXml(ServicoOnline so) throws Exception {
		File xml = compileXml.compile(so);
		File xsl = compileXsl.compile();
		return getFoXml(xml, xsl);
	}

	
}
