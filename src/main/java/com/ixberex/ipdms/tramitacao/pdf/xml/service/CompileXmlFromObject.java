package com.ixberex.ipdms.tramitacao.pdf.xml.service;

import java.io.File;
import java.io.IOException;

/**
 * Serviço para compilar um xml a partir de um objeto
 * 
 *
 * @param <T> Tipo de objecto a compilar 
 * @see com.ixberex.ipdms.tramitacao.pdf.xml.service.impl.CompileToXmlImpl
 */
public interface CompileXmlFromObject<T> {

	/**
	 * Compila um ficheiro temporário que representa o xml em disco 
	 * 
	 * @param obj Objecto
	 * @return Ficheiro xml a utilizar na geração do pdf
	 * @throws IOException
	 */
	public File compile(T obj) throws IOException;
}
