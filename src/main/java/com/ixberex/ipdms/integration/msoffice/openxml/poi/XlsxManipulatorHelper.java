/*
 * Static helpers for an XSSFWorkbook that load it from a file and read, add, replace or remove its
 * custom string properties. Every operation fetches the property list again from the workbook's
 * properties, so changes made by one call are seen by the next. getCustomProperty ignores case,
 * while contains and addOrReplace compare names exactly. New properties go through add, which
 * rejects duplicate names and assigns the next pid.
 */
package com.ixberex.ipdms.integration.msoffice.openxml.poi;

import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;
import com.ixberex.ipdms.integration.msoffice.common.exception.DuplicatedPropertyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;

public class XlsxManipulatorHelper
{

    /**
     * The workbook is built from the stream in full before the finally block closes the stream.
     */
    public static XSSFWorkbook getXSSFWorkbook(File docxFile) throws IOException
    {

	FileInputStream inputStream = new FileInputStream(docxFile);
	try
	{
	    return new XSSFWorkbook(inputStream);
	}
	finally
	{
	    inputStream.close();
	}

    }

    /**
     * First match ignoring case wins; the result is a new CustomProperty with the name and string
     * value, or null when nothing matches.
     */
    public static CustomProperty getCustomProperty(XSSFWorkbook document, String name)
    {

	for (CTProperty property : getCustomProperties(document).getPropertyArray())
	{
	    if (name.equalsIgnoreCase(property.getName()))
		return new CustomProperty(property.getName(), property.getLpwstr());
	}
	return null;
    }

    /**
     * Throws DuplicatedPropertyException when a property with exactly this name is already
     * present.
     */
    public static void addCustomPropertieString(XSSFWorkbook document, String name, String value) throws DuplicatedPropertyException
    {
	CTProperty p = add(document, name);
	p.setLpwstr(value);
    }

    /**
     * Replaces the value of the property with exactly the same name, or adds the property when
     * there is none.
     */
    public static void addOrReplaceCustomPropertieString(XSSFWorkbook document, String name, String value)
    {
	// Only an exact name match is replaced; "Author" and "author" are treated as two properties.
	for (CTProperty p : getCustomProperties(document).getPropertyArray())
	{
	    if (p.getName().equals(name))
	    {
		p.setLpwstr(value);
		return;
	    }
	}
	addCustomPropertieString(document, name, value);
    }

    public static boolean contains(XSSFWorkbook document, String name)
    {
	for (CTProperty p : getCustomProperties(document).getPropertyArray())
	{
	    if (p.getName().equals(name))
		return true;
	}
	return false;
    }

    /**
     * Every added property gets the same fixed format id string.
     */
    private static CTProperty add(XSSFWorkbook document, String name)
    {
	if (contains(document, name))
	    throw new DuplicatedPropertyException(name);

	CTProperty p = getCustomProperties(document).addNewProperty();
	int pid = nextPid(document);
	p.setPid(pid);
	p.setFmtid("{D5CDD505-2E9C-101B-9397-08002B2CF9AE}");
	p.setName(name);
	return p;
    }

    /**
     * Largest existing pid plus one, never below 2: pids 3 and 7 give 8, and no properties give 2.
     */
    private static int nextPid(XSSFWorkbook document)
    {
	int propid = 1;
	for (CTProperty p : getCustomProperties(document).getPropertyArray())
	{
	    if (p.getPid() > propid)
		propid = p.getPid();
	}
	return propid + 1;
    }

    private static CTProperties getCustomProperties(XSSFWorkbook document)
    {
	return document.getProperties().getCustomProperties().getUnderlyingProperties();
    }

    private XlsxManipulatorHelper()
    {}
    
    /**
     * The count is read once and index 0 is removed each time, because the list shifts down after
     * each removal; with 3 properties, three removals at 0 empty it, whereas removing at index i
     * would skip every other entry and go out of range.
     */
    public static void clearCostumProperties(XSSFWorkbook document)
    {
	int size = getCustomProperties(document).sizeOfPropertyArray();
	for ( int i=0;i<size;i++ )
	{
	    getCustomProperties(document).removeProperty(0);
	}
	
    }

}
