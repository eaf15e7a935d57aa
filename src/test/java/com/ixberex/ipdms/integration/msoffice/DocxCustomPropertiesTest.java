/*
 * Checks that a document filler from DocumentFillerFactory can add a custom document property,
 * replace it on a second call, save to a new file, and that a filler of the saved file reads the
 * last value back. Templates are built on the spot: .docx through docx4j with and without a
 * custom-properties part, .xlsx through POI with the property already present, a .doc copied from
 * the test resources, and a blank POI .docx. Every filler uses the same single pattern extractor
 * for ${...} placeholders, which these tests never fill.
 */
package com.ixberex.ipdms.integration.msoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.Test;

import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoPatternExtractor;
import com.ixberex.ipdms.integration.msoffice.openxml.poi.DocxDocumentFiller;

/**
 * The document properties of a Word (.docx, .doc) or Excel (.xlsx) template filled in when a document is made from it:
 * set, replaced and read back from the saved file.
 */
public class DocxCustomPropertiesTest {

	@Test
	public void aPropertyIsSetThenReplacedAndReadBackFromTheSavedDocument() throws Exception {
		File template = new File("target/modelo.docx");
		WordprocessingMLPackage word = WordprocessingMLPackage.createPackage();
		// The template carries an empty custom-properties part for the filler to add to; the
		// second test saves one without it.
		word.addDocPropsCustomPart();
		word.save(template);
		// The extractor matches a dollar sign and opening brace, then one or more characters other
		// than a closing brace, then the brace. Only properties are touched here, so it serves
		// just to build the factory.
		DocumentFillerFactory factory = new DocumentFillerFactory(Arrays.<PatternExtractor> asList(
				new PojoPatternExtractor(Pattern.compile("\\$\\{[^}]+\\}"), "${", "}")));

		IDocumentFiller filler = factory.getFiller(template);
		filler.addOrReplaceMetaProperty("NUMERO", "1/2024");
		// Same name set twice: the second value must replace the first rather than add a second
		// property, as the read-back of 2/2024 shows.
		filler.addOrReplaceMetaProperty("NUMERO", "2/2024");
		File filled = new File("target/oficio.docx");
		filler.save(filled);

		// A new filler of the saved copy reads from disk, not from the state of the filler that
		// wrote it.
		IDocumentFiller saved = factory.getFiller(filled);
		assertEquals("2/2024", saved.getMetaProperty("NUMERO"));
		// The lower-case name finds nothing, so names are matched case-sensitively.
		assertNull(saved.getMetaProperty("numero"));
	}

	@Test
	public void aTemplateWithoutDocumentPropertiesGetsThePropertySet() throws Exception {
		File template = new File("target/simples.docx");
		WordprocessingMLPackage.createPackage().save(template);
		DocumentFillerFactory factory = new DocumentFillerFactory(Arrays.<PatternExtractor> asList(
				new PojoPatternExtractor(Pattern.compile("\\$\\{[^}]+\\}"), "${", "}")));

		IDocumentFiller filler = factory.getFiller(template);
		// Without a custom-properties part the lookup gives null instead of failing, and the add
		// below must create the part.
		assertNull(filler.getMetaProperty("NUMERO"));
		filler.addOrReplaceMetaProperty("NUMERO", "3/2024");
		File filled = new File("target/oficio-simples.docx");
		filler.save(filled);

		assertEquals("3/2024", factory.getFiller(filled).getMetaProperty("NUMERO"));
	}

	@Test
	public void aPropertyAlreadyInAWorkbookOrAnotherWordTemplateIsReplaced() throws Exception {
		File xlsx = new File("target/modelo.xlsx");
		XSSFWorkbook workbook = new XSSFWorkbook();
		workbook.createSheet("Autos");
		// The workbook already holds NUMERO as 1/2024, so even the first call below replaces an
		// existing property.
		workbook.getProperties().getCustomProperties().addProperty("NUMERO", "1/2024");
		FileOutputStream out = new FileOutputStream(xlsx);
		workbook.write(out);
		out.close();
		File doc = new File("target/modelo.doc");
		FileUtils.copyURLToFile(getClass().getResource("/documentos/modelo.doc"), doc);
		File docx = new File("target/modelo-poi.docx");
		out = new FileOutputStream(docx);
		new XWPFDocument().write(out);
		out.close();
		List<PatternExtractor> patterns = Arrays.<PatternExtractor> asList(
				new PojoPatternExtractor(Pattern.compile("\\$\\{[^}]+\\}"), "${", "}"));
		DocumentFillerFactory factory = new DocumentFillerFactory(patterns);

		// The blank .docx is opened by constructing DocxDocumentFiller directly instead of asking
		// the factory, so that class is exercised on this file whichever filler the factory picks.
		IDocumentFiller[] fillers = { factory.getFiller(xlsx), factory.getFiller(doc), new DocxDocumentFiller(docx, patterns) };
		for (IDocumentFiller filler : fillers) {
			filler.addOrReplaceMetaProperty("NUMERO", "1/2024");
			filler.addOrReplaceMetaProperty("NUMERO", "2/2024");
			// The filled copy keeps the template's name and extension behind an oficio- prefix,
			// e.g. modelo.xlsx is saved as target/oficio-modelo.xlsx, which the factory then opens
			// again.
			File filled = new File("target/oficio-" + filler.getFile().getName());
			filler.save(filled);
			// The file name is the assertion message, so a failure tells which of the three
			// formats lost the value.
			assertEquals(filled.getName(), "2/2024", factory.getFiller(filled).getMetaProperty("NUMERO"));
		}
	}
}
