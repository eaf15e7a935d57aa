package com.ixberex.ipdms.tramitacao.pdf.xml.service;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.springframework.core.io.Resource;

/**
 * Builds one XSL stylesheet by splicing extension fragments into a main template, for use when
 * generating the PDF.
 */
public interface CompileXslFile {
	/**
	 * Indica os fragmentos xsl que devem figurar na extensão xsl principal 
	 * @param files Ficheiros de fragmentos xsl
	 */
	public void setExtensionXslFragments(List<Resource> files);
	
	/**
	 * Compila e retorna o ficheiro xslt criado dinâmicamente
	 * @return Ficheiro xslt 
	 * @throws IOException
	 */
	public File compile() throws IOException;

}
