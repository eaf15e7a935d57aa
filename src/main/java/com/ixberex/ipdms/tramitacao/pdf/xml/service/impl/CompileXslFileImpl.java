/*
 * Builds an XSLT stylesheet at runtime by reading a template file, replacing a placeholder token
 * with the joined text of the registered fragment files, and writing the result to a temp file.
 * Configuration resources are resolved to File objects up front. A resource that cannot be
 * resolved therefore fails at construction or registration, not at compile time.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.service.impl;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.CompileXslFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.springframework.core.io.Resource;

public class CompileXslFileImpl implements CompileXslFile {
	
	/**
	 * Every occurrence of this token in the template is substituted. With no fragments registered,
	 * it is replaced by an empty string.
	 */
	private String templateBodyReplaceId = "${xslExtensionPart}" ;
	
	private IFileEngine fileEngine;
	private File xslTemplate;
	private File commonXslFolder;
	private List<File> xslFragments;
	
	
	public CompileXslFileImpl(IFileEngine fileEngine, Resource xslTemplate, Resource commonXslFolder) {
		this.fileEngine = fileEngine;
		try {
			this.xslTemplate = xslTemplate.getFile();
			this.commonXslFolder = commonXslFolder.getFile();
			xslFragments = new ArrayList<File>();
		} catch (IOException e) {
			throw new BadConfigurationException("Xsl file with wrong name, or not in correct path - "+fileEngine.getFolder(), e);
		}		
	}

	@Override
	public void setExtensionXslFragments(List<Resource> xslFragmentFiles) {
		try {
			// Fragments accumulate across calls. If one resource fails, the fragments before it
			// stay registered.
			for (Resource xslPart : xslFragmentFiles) {
				xslFragments.add(xslPart.getFile());
			}
		} catch (IOException e) {
			throw new BadConfigurationException("Xsl file with wrong name, or not in correct path - "+fileEngine.getFolder(), e);

		}
		
	}

	@Override
	public File compile() throws IOException {
		StringBuilder xslFragmentsBuffer = new StringBuilder();
		// Fragments are concatenated in registration order, with nothing placed between them.
		for (File xslFile : xslFragments) {
			xslFragmentsBuffer.append(FileUtils.readFileToString(xslFile));
		}
		String templateStr = FileUtils.readFileToString(xslTemplate);
		templateStr = templateStr.replace(templateBodyReplaceId, xslFragmentsBuffer.toString());
		File tmpFile = fileEngine.createTmpFile("xsl", "xsl");
		FileUtils.writeStringToFile(tmpFile, templateStr);
		// copy common elements to tmp
		FileUtils.copyDirectory(commonXslFolder, new File(fileEngine.getTmpFolder()));
		return tmpFile;
	}

	public void setTemplateBodyReplaceId(String templateBodyReplaceId) {
		this.templateBodyReplaceId = templateBodyReplaceId;
	}

	
	
}
