/*
 * Fills a .docx template with values from an object pool and edits the template's custom
 * properties and page numbering. The constructor loads the package into word, and every later call
 * reads and changes that in-memory package until saveToFile writes it out. Each fillWith overload
 * wraps its input in an ObjectPool and funnels into the private fillWith. That method walks the
 * body's top-level paragraphs and tables and hands each paragraph to a DocxPProcessor, once per
 * supported pattern extractor. Property and pagination work goes through DocxManipulatorHelper.
 */
package com.ixberex.ipdms.integration.msoffice.openxml.docx4j;

import com.ixberex.ipdms.comum.document.filler.AbstractDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentFillingException;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentMetaDataException;
import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFormObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.ObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoObjectPool;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.Document;
import org.docx4j.wml.P;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Tr;

public class DocxDocumentFiller extends AbstractDocumentFiller {

	private static final Log LOG = LogFactory.getLog(DocxDocumentFiller.class);

	/**
	 * Set once in the constructor. The document is only read from disk there and only written in
	 * saveToFile.
	 */
	private WordprocessingMLPackage word;

	/**
	 * Creates a new DocumentFiller for Microsoft Word 2007 (or more recent)
	 * documents (.docx)
	 * 
	 * @param originalFile
	 *            original file to fill
	 * @param patterns
	 *            patterns used to find what content need to be replaced
	 */
	public DocxDocumentFiller(File originalFile,
			Collection<PatternExtractor> patterns) {
		super(originalFile, patterns);
		// Loading runs after the superclass constructor. If it fails, construction fails with a
		// DocumentFillingException that names the template file.
		initializeDocxStructure(originalFile);
	}

	private void initializeDocxStructure(File templateFile)
			throws  DocumentFillingException {
		try {
			word = DocxManipulatorHelper.getWordDocument(templateFile);
		} catch (Exception e) {
			throw new DocumentFillingException(templateFile, e);
		}
	}

	@Override
	public void addOrReplaceMetaProperty(String name, String value) {
		try {
			// Any failure is rethrown as a DocumentMetaDataException.
			DocxManipulatorHelper.addOrReplaceCustomProperty(word, name, value);
		} catch (Exception e) {
			// Any failure is rethrown with the name and value for context.
			throw new DocumentMetaDataException(name, value, e);
		}
	}

	@Override
	public void clearCostumProperties() {
		try {
			DocxManipulatorHelper.clearCustomProperties(word);
		} catch (Exception e) {
			// Only the message of the cause is kept here, unlike the name-and-value wrapping in
			// addOrReplaceMetaProperty.
			throw new DocumentMetaDataException(e.getMessage());
		}
	}

	@Override
	protected String getCustomProperty(String name) {
		CustomProperty prop = DocxManipulatorHelper
				.getCustomProperty(word, name);
		// Returns null both when the property is absent and when the helper found it but it has no
		// string value.
		return prop != null ? prop.getValue() : null;
	}

	@Override
	public int fillWith(Object... objects) throws DocumentFillingException {

		return fillWith(PojoObjectPool.valueOf(objects));
	}

	@Override
	public int fillWith(IDynamicFormInstance servicoOnlineFormInstance) {
		// A null instance leaves the document untouched and reports zero replacements.
		if (servicoOnlineFormInstance == null) {
			return 0;
		}
		return fillWith(DynamicFormObjectPool.valueOf(servicoOnlineFormInstance));
	}

	@Override
	public int fillWith(Collection<IDynamicFormInstance> formInstances)
			throws DocumentFillingException {
		// A null or empty collection likewise counts as zero replacements without touching the
		// document.
		if (CollectionUtils.isEmpty(formInstances)) {
			return 0;
		}
		return fillWith(DynamicFormObjectPool.valueOf(formInstances));
	}

	/**
	 * Every public fillWith ends here. The result is the total number of replacements made, and
	 * any failure is wrapped together with the template file.
	 */
	private int fillWith(ObjectPool objectPool) {
		try {

			MainDocumentPart documentPart = word.getMainDocumentPart();
			Document jaxbElement = documentPart.getJaxbElement();
			// Loop through root doc looking for things we can find in list
			// of replacement values
			Body body = jaxbElement.getBody();

			// Only the body's direct children are walked. Paragraphs and tables are handled, and
			// every other kind of block element is skipped.
			return iterateOverDocxStructure(body.getEGBlockLevelElts(),
					objectPool);

		} catch (Exception e) {
			throw new DocumentFillingException(getFile(), e);
		}
	}

	@Override
	protected void saveToFile(File fileToSave) throws Exception {
		// Writes the whole in-memory package, including the filled text and any property or
		// pagination changes made before.
		word.save(fileToSave);

	}

	@Override
	@Deprecated
	protected void saveToOutput(OutputStream outputStream) throws Exception {
		// Every call throws, so output must go through saveToFile.
		throw new UnsupportedOperationException(
				"This filler only supports saveToFile");
	}

	@Override
	protected Log getLog() {
		return LOG;
	}

	/**
	 * Each supported extractor makes its own full pass over the elements, and the counts from all
	 * passes are added together. The size is read again on every loop step because processing a
	 * paragraph can insert new paragraphs into this same list. With [P, Tbl], a paragraph break at
	 * index 0 inserts a P at index 1, so the loop next visits that new paragraph and then the
	 * table at index 2.
	 */
	private int iterateOverDocxStructure(List<Object> docxElements,
			ObjectPool objectPool) throws JAXBException {
		int count = 0;
		if (CollectionUtils.isNotEmpty(docxElements)) {
			Collection<PatternExtractor> supportedPE = getSupportedPatternExtractors(objectPool);
			for (PatternExtractor patternExtractor : supportedPE) {
				DocxPProcessor pProcessor = new DocxPProcessor(
						patternExtractor, objectPool);

				for (int i = 0; i < docxElements.size(); i++) {
					Object object = docxElements.get(i);
					// Paragraphs appear in the list as plain P objects, while tables come wrapped
					// in a JAXBElement whose declared type identifies them.
					if (object instanceof P) {
						count += pProcessor.process(docxElements, i);
					} else if (object instanceof JAXBElement
							&& Tbl.class
									.equals(((JAXBElement<?>) object)
											.getDeclaredType())) {
						Tbl tbl = (Tbl) ((JAXBElement<?>) object).getValue();
						count += processTbl(pProcessor, tbl);
					}
				}

			}

		}

		return count;
	}

	/**
	 * Goes row by row and cell by cell, handing every paragraph found directly in a cell to the
	 * same processor. Tables nested inside a cell are not descended into.
	 */
	private int processTbl(DocxPProcessor pProcessor, Tbl tbl)
			throws JAXBException {
		int count = 0;
		for (Object tblChild : tbl.getEGContentRowContent()) {
			if (tblChild instanceof Tr) {
				Tr tr = (Tr) tblChild;
				for (Object trChild : tr.getEGContentCellContent()) {
					JAXBElement<?> el = (JAXBElement<?>) trChild;
					if (Tc.class.equals(el.getDeclaredType())) {
						Tc tc = (Tc) el.getValue();
						if (CollectionUtils.isNotEmpty(tc
								.getEGBlockLevelElts())) {
							// The cell's list is read again on every step because the processor
							// may insert paragraphs into it.
							for (int i = 0; i < tc.getEGBlockLevelElts().size(); i++) {
								if (tc.getEGBlockLevelElts().get(i) instanceof P) {
									count += pProcessor
											.process(tc.getEGBlockLevelElts(),
													i);
								}
							}
						}
					}

				}
			}
		}
		return count;
	}

	/**
	 * Returns the live package, so changes made through it are kept by a later save.
	 */
	public WordprocessingMLPackage getWordDocument() {
		return word;
	}

	@Override
	protected boolean addPagination() throws InvalidFormatException {
		return DocxManipulatorHelper.addPagination(word);
	}

	@Override
	protected boolean removePagination() {
		return DocxManipulatorHelper.removePagination(word);

	}

}
