/*
 * Contract for converting a spreadsheet sheet to XML text, with an optional flag that controls
 * whether every tag is created.
 */
package com.ixberex.ipdms.services.export.xml;

import org.apache.poi.ss.usermodel.Sheet;

public interface ExcelToXml {

	public String toXml(Sheet sheet, String objectRootTag) throws Exception;	
	
	public String toXml(Sheet sheet, String objectRootTag, boolean createAllTags) throws Exception;
}
