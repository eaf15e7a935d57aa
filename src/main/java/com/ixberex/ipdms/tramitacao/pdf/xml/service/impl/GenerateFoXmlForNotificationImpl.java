/*
 * Produces the output for a notification log entry. It compiles the SoLog into an XML temp file
 * and passes that file, with a fixed stylesheet, to the inherited two-file getFoXml. The
 * stylesheet resource is resolved to a File once, in the constructor, which throws IOException if
 * that fails.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.service.impl;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.CompileXmlFromObject;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.GenerateFoXml;

import java.io.File;
import java.io.IOException;

import org.springframework.core.io.Resource;

public class GenerateFoXmlForNotificationImpl extends AbstractGenerateFoXml
		implements GenerateFoXml<SoLog> {

	private final CompileXmlFromObject<SoLog> compileXml;
	private final File xsl;

	

	public GenerateFoXmlForNotificationImpl(
			IFileEngine fileEngine,
			CompileXmlFromObject<SoLog> compileXml,
			Resource xsl) throws IOException {
		super(fileEngine);
		this.compileXml = compileXml;
		this.xsl = xsl.getFile();
	}


	@Override
	public File getFoXml(SoLog solog) throws Exception {
		File xml = compileXml.compile(solog);
		return getFoXml(xml, xsl);
	}

}
