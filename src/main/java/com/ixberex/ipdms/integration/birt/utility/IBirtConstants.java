/*
 * Shared names for render formats and the relative default image folder that BirtUtility resolves
 * under the web application.
 */
package com.ixberex.ipdms.integration.birt.utility;

public interface IBirtConstants {

	public static final String HTML_RENDER_FORMAT 			= "html";
	public static final String PDF_RENDER_FORMAT 			= "pdf";
	public static final String DEFAULT_IMAGE_FOLDER  		= "report/images";
}
