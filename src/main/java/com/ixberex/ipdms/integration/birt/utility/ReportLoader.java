/*
 * Declares loading a named report from a directory for a servlet request.
 */
package com.ixberex.ipdms.integration.birt.utility;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

public interface ReportLoader {
    
	void loadReport(HttpServletRequest request, String reportName, File reportDirectory);
}
