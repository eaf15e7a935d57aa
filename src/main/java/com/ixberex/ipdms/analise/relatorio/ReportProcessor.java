/*
 * Declares the contract for writing a report, built from a design file and request parameters, to
 * an output stream.
 */
package com.ixberex.ipdms.analise.relatorio;

import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface ReportProcessor {
	void processReport(HttpServletRequest request,
			String designFileName, Map<String, String[]> parameters,
			OutputStream out, String tipo, final String filename);
	
	void processPdfReport(HttpServletRequest request, String designFileName,
			Map<String, String[]> parameters, OutputStream out, String filename);
	
	/**
	 * Unlike the other two methods, this one takes no file name.
	 */
	void processExcelReport(HttpServletRequest request, String designFileName,
			Map<String, String[]> parameters, OutputStream out);
}
