/*
 * Static helpers that read a docx file into an XWPFDocument and read, add or replace its custom
 * document properties as string values. Each helper fetches the property list again through
 * getCustomProperties, and nothing is cached. Lookups by getCustomProperty ignore case, while
 * contains and addOrReplace compare names exactly. Adding goes through add, which rejects a
 * duplicate name and gives the new property the next free pid.
 */
package com.ixberex.ipdms.integration.msoffice.openxml.poi;

import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;
import com.ixberex.ipdms.integration.msoffice.common.exception.DuplicatedPropertyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.POIXMLProperties;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;

public final class DocxManipulatorHelper
{

    private DocxManipulatorHelper()
    {}

    /**
     * The stream is closed as soon as the document has been built from it, whether or not parsing
     * succeeds.
     */
    public static XWPFDocument getXWPFDocument(File docxFile) throws IOException
    {

	FileInputStream inputStream = new FileInputStream(docxFile);
	try
	{
	    return new XWPFDocument(inputStream);
	}
	finally
	{
	    inputStream.close();
	}

    }

    /**
     * Returns the first name that matches without regard to case, as a new CustomProperty holding
     * its name and string value, or null.
     */
    public static CustomProperty getCustomProperty(XWPFDocument document, String name)
    {

	for (CTProperty property : getCustomProperties(document).getPropertyArray())
	{
	    if (name.equalsIgnoreCase(property.getName()))
		return new CustomProperty(property.getName(), property.getLpwstr());
	}
	return null;
    }

    public static List<CustomProperty> getAllCustomProperties(XWPFDocument document)
    {

	List<CustomProperty> props = new ArrayList<CustomProperty>();
	for (CTProperty property : getCustomProperties(document).getPropertyArray())
	{
	    props.add(new CustomProperty(property.getName(), property.getLpwstr()));
	}
	return props;
    }

    /**
     * Throws DuplicatedPropertyException when a property with exactly this name exists; otherwise
     * stores the value as a wide string.
     */
    public static void addCustomPropertieString(XWPFDocument document, String name, String value) throws DuplicatedPropertyException
    {
	CTProperty p = add(document, name);
	p.setLpwstr(value);
    }

    /**
     * Replaces the value of the property with exactly the same name, or adds the property when
     * there is none.
     */
    public static void addOrReplaceCustomPropertieString(XWPFDocument document, String name, String value)
    {
	// A name that differs only in case does not match, so the property is added beside the
	// existing one.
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

    public static boolean contains(XWPFDocument document, String name)
    {
	for (CTProperty p : getCustomProperties(document).getPropertyArray())
	{
	    if (p.getName().equals(name))
		return true;
	}
	return false;
    }

    /**
     * The format id written is the same fixed string for every property this helper adds.
     */
    private static CTProperty add(XWPFDocument document, String name)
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
     * Gives one more than the largest pid, counting 1 as the smallest: pids 2 and 5 give 6, and an
     * empty list gives 2.
     */
    private static int nextPid(XWPFDocument document)
    {
	int propid = 1;
	for (CTProperty p : getCustomProperties(document).getPropertyArray())
	{
	    if (p.getPid() > propid)
		propid = p.getPid();
	}
	return propid + 1;
    }

    /**
     * The custom property list is reached through a Word text extractor built on the document.
     */
    private static CTProperties getCustomProperties(XWPFDocument document)
    {
	XWPFWordExtractor extractor = new XWPFWordExtractor(document);
	POIXMLProperties.CustomProperties props = extractor.getCustomProperties();
	return props.getUnderlyingProperties();

    }

}
