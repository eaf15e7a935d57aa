/*
 * Docx implementation of AbstractDocumentFiller that loads a template with Apache POI and handles
 * its custom document properties through DocxManipulatorHelper. The constructor loads the file at
 * once, so a filler only exists with a parsed document. The base class reaches the loaded document
 * through saveToFile and saveToOutput, and both write the in-memory document.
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
import org.apache.poi.xwpf.usermodel.XWPFDocument;

@Deprecated
public class DocxDocumentFiller extends AbstractDocumentFiller
{

    private static final Log log = LogFactory.getLog(DocxDocumentFiller.class);
    /**
     * Parsed template set once by the constructor; every property call and save works on this same
     * instance.
     */
    private XWPFDocument docxDocument;

    public DocxDocumentFiller(File originalFile, Collection<PatternExtractor> patterns)
    {
	super(originalFile, patterns);
	// Runs after the superclass constructor, so no superclass constructor code sees a loaded
	// document.
	initializeDocxStructure(originalFile);
    }

    /**
     * Any failure to read or parse the template becomes a DocumentFillingException that names the
     * file.
     */
    private void initializeDocxStructure(File templateFile) throws DocumentFillingException
    {
	try
	{
	    docxDocument = DocxManipulatorHelper.getXWPFDocument(templateFile);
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
	DocxManipulatorHelper.addOrReplaceCustomPropertieString(docxDocument, name, value);
    }

    /**
     * Lookup ignores case, unlike addOrReplaceMetaProperty, so "Title" finds a property named
     * "title" that a replace would not match; a missing property gives null.
     */
    @Override
    public String getCustomProperty(String name)
    {
	CustomProperty property = DocxManipulatorHelper.getCustomProperty(docxDocument, name);
	return property != null ? property.getValue() : null;
    }

    @Override
    public int fillWith(Object... objects) throws DocumentFillingException
    {
	throw new UnsupportedOperationException("Still not implemented");
    }

    @Override
    public int fillWith(IDynamicFormInstance servicoOnlineFormInstance)
    {
	throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int fillWith(Collection<IDynamicFormInstance> formInstance)
    {
	throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected Log getLog()
    {
	return log;
    }

    /**
     * The stream is opened here and handed to the inherited save; saveToOutput is where it gets
     * closed.
     */
    @Override
    protected void saveToFile(File fileToSave) throws Exception
    {
	save(new FileOutputStream(fileToSave));
    }

    @Override
    protected void saveToOutput(OutputStream outputStream) throws Exception
    {
	// The finally block closes the output stream even when writing fails, so the caller must not
	// reuse it.
	try
	{
	    docxDocument.write(outputStream);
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

    @Override
    protected void clearCostumProperties()
    {
	throw new UnsupportedOperationException("Not implemented yet");
    }

}
