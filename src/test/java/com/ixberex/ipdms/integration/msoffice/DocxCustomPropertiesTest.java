package com.ixberex.ipdms.integration.msoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.Test;

import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoPatternExtractor;

/**
 * The document properties of a Word template (.docx) filled in when a document is made from it:
 * set, replaced and read back from the saved file.
 */
public class DocxCustomPropertiesTest {

	@Test
	public void aPropertyIsSetThenReplacedAndReadBackFromTheSavedDocument() throws Exception {
		File template = new File("target/modelo.docx");
		WordprocessingMLPackage word = WordprocessingMLPackage.createPackage();
		// A custom properties part is added here; the second test's template has none.
		word.addDocPropsCustomPart();
		word.save(template);
		// The factory takes the ${...} placeholder extractor, though these tests use only the
		// properties.
		DocumentFillerFactory factory = new DocumentFillerFactory(Arrays.<PatternExtractor> asList(
				new PojoPatternExtractor(Pattern.compile("\\$\\{[^}]+\\}"), "${", "}")));

		IDocumentFiller filler = factory.getFiller(template);
		filler.addOrReplaceMetaProperty("NUMERO", "1/2024");
		// Setting the same name again replaces the value instead of adding a second property.
		filler.addOrReplaceMetaProperty("NUMERO", "2/2024");
		File filled = new File("target/oficio.docx");
		filler.save(filled);

		IDocumentFiller saved = factory.getFiller(filled);
		assertEquals("2/2024", saved.getMetaProperty("NUMERO"));
		// Property names are case-sensitive.
		assertNull(saved.getMetaProperty("numero"));
	}

	@Test
	public void aTemplateWithoutDocumentPropertiesGetsThePropertySet() throws Exception {
		File template = new File("target/simples.docx");
		// Without a properties part, reading gives null and setting has to create the part.
		WordprocessingMLPackage.createPackage().save(template);
		DocumentFillerFactory factory = new DocumentFillerFactory(Arrays.<PatternExtractor> asList(
				new PojoPatternExtractor(Pattern.compile("\\$\\{[^}]+\\}"), "${", "}")));

		IDocumentFiller filler = factory.getFiller(template);
		assertNull(filler.getMetaProperty("NUMERO"));
		filler.addOrReplaceMetaProperty("NUMERO", "3/2024");
		File filled = new File("target/oficio-simples.docx");
		filler.save(filled);

		assertEquals("3/2024", factory.getFiller(filled).getMetaProperty("NUMERO"));
	}
}
