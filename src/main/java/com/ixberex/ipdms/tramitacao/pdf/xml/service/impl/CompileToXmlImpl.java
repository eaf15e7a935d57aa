/*
 * Builds one XML document from an object by joining the string fragments of a fixed list of root
 * transformers, optionally followed by extension transformer output wrapped in an
 * InstrucaoExtraInfo element, all inside a root element. The result is written as UTF-8 to a temp
 * file from the file engine, and that file is returned. Fragments are appended exactly as
 * returned, so each transformer must yield well-formed XML on its own.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.service.impl;

import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.CompileXmlFromObject;
import com.ixberex.ipdms.tramitacao.pdf.xml.transformers.ObjectToXmlTransformer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CompileToXmlImpl<T> implements CompileXmlFromObject<T> {

	private static final Log log = LogFactory.getLog(CompileToXmlImpl.class);
	
	private IFileEngine fileEngine;
	/**
	 * Run in list order on every compile, and their output appears in the document in that same
	 * order.
	 */
	private List<ObjectToXmlTransformer<T>> rootTransformers;
	/**
	 * Optional and left null unless the setter is called, in which case no extension block is
	 * written.
	 */
	private List<ObjectToXmlTransformer<T>> extensionTransformers;
	
	private boolean logXml = false;
	
	
	public CompileToXmlImpl(IFileEngine fileEngine, List<ObjectToXmlTransformer<T>> rootTransformers) {
		super();
		this.fileEngine = fileEngine;
		this.rootTransformers = rootTransformers;
	}

	@Override
	public File compile(T obj) throws IOException {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<root>");
		for (ObjectToXmlTransformer<T> transformer : rootTransformers) {
			log.debug("Compiling XML - Running transformer "+transformer.getClass());
			xml.append(transformer.toXml(obj));
		}
		
		// The wrapper element is written only when at least one extension transformer is set, so a
		// null or empty list adds nothing. For example, root fragments <a/> and <b/> with no
		// extensions give <root><a/><b/></root> after the declaration.
		if (CollectionUtils.isNotEmpty(extensionTransformers)){
			log.debug("Adding extra information to the output xml");
			xml.append("<InstrucaoExtraInfo>");
			for (ObjectToXmlTransformer<T> transformer : extensionTransformers) {
				log.debug("Compiling XML - Running transformer "+transformer.getClass());
				xml.append(transformer.toXml(obj));
			}
			xml.append("</InstrucaoExtraInfo>");
		}
		
		xml.append("</root>");
		// The prefix is the runtime class name of the object followed by Xml, so a ServicoOnline
		// instance gets its fully qualified class name plus Xml.
		File tmpFile = fileEngine.createTmpFile(obj.getClass().getName() +"Xml", "xml");
		FileUtils.writeStringToFile(tmpFile, xml.toString(), "UTF-8");
		if (logXml){
			log.info(xml.toString());
		}
		
		return tmpFile;
	}
	
	
	/**
	 * Define a lista de extensões e os seus tranformadores relacionados.
	 * Em geral, estes transformadores fazem o dump de elementos de caracter
	 * mais generico dentro do xml, e por isso é dada informação adicional ao
	 * pdf , ao ser compilado.
	 * @param extensionTransformers Lista de transformadores de extensoes
	 */
	public void setExtensionTransformers(
			List<ObjectToXmlTransformer<T>> extensionTransformers) {
		this.extensionTransformers = extensionTransformers;
	}

	public void setLogXml(boolean logXml) {
		this.logXml = logXml;
	}

}
