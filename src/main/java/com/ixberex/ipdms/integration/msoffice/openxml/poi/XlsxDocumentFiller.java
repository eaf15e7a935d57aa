/*
 * Xlsx implementation of AbstractDocumentFiller that loads a workbook with Apache POI and manages
 * its custom document properties through XlsxManipulatorHelper. The constructor parses the
 * template at once, and all later property changes act on that in-memory workbook until a save
 * writes it out. clearCostumProperties removes all custom properties through the helper.
 */
package com.ixberex.ipdms.integration.msoffice.openxml.poi;

import com.ixberex.ipdms.comum.document.filler.AbstractDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentFillingException;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxDocumentFiller extends AbstractDocumentFiller
{

    private static final Log LOG = LogFactory.getLog(XlsxDocumentFiller.class);
    /**
     * Parsed workbook set once by the constructor and shared by every property and save method.
     */
    private XSSFWorkbook xlsxDocument;

    public XlsxDocumentFiller(File originalFile, Collection<PatternExtractor> patterns)
    {
	super(originalFile, patterns);
	initializeXlsxStructure(originalFile);
    }

    /**
     * A read or parse failure is wrapped in a DocumentFillingException that names the template
     * file.
     */
    private void initializeXlsxStructure(File templateFile) throws DocumentFillingException
    {
	try
	{
	    xlsxDocument = XlsxManipulatorHelper.getXSSFWorkbook(templateFile);
	}
	catch ( Exception e )
	{
	    throw new DocumentFillingException(templateFile, e);
	}
    }

    /**
     * A property with exactly the same name gets the new value.
     */
    @Override
    public void addOrReplaceMetaProperty(String name, String value)
    {
	XlsxManipulatorHelper.addOrReplaceCustomPropertieString(xlsxDocument, name, value);
    }

    /**
     * Name matching ignores case here but is exact in addOrReplaceMetaProperty; an absent property
     * gives null.
     */
    @Override
    public String getCustomProperty(String name)
    {
	CustomProperty property = XlsxManipulatorHelper.getCustomProperty(xlsxDocument, name);
	return property != null ? property.getValue() : null;
    }

    @Override
    public int fillWith(Object... objects) throws DocumentFillingException
    {
	LOG.error(new UnsupportedOperationException("Still not implemented"));
	return 0;
    }

    @Override
    public int fillWith(IDynamicFormInstance servicoOnlineFormInstance)
    {
	LOG.error(new UnsupportedOperationException("Still not implemented"));
	return 0;
    }

    @Override
    public int fillWith(Collection<IDynamicFormInstance> formInstance)
    {
	LOG.error(new UnsupportedOperationException("Still not implemented"));
	return 0;
    }

    @Override
    protected Log getLog()
    {
	return LOG;
    }

    /**
     * Opens the file and passes the stream to the inherited save; saveToOutput closes it.
     */
    @Override
    protected void saveToFile(File fileToSave) throws Exception
    {
	save(new FileOutputStream(fileToSave));
    }

    /**
     * Closing happens in finally, so the stream is closed whether or not the write succeeds.
     */
    @Override
    protected void saveToOutput(OutputStream outputStream) throws Exception
    {
	try
	{
	    xlsxDocument.write(outputStream);
	}
	finally
	{
	    outputStream.close();
	}
    }

    @Override
    protected boolean addPagination()
    {
	throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    protected boolean removePagination()
    {
	throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Removes every custom property from the workbook; later calls to getCustomProperty return
     * null until a property is added again.
     */
    @Override
    protected void clearCostumProperties()
    {
	XlsxManipulatorHelper.clearCostumProperties(xlsxDocument);
    }

}
