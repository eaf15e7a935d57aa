/*
 * Takes the documentFillerFactory bean once from the shared program context and tests it on ODF
 * text files built in a temporary folder. The tests check how the filler it returns replaces
 * ipdms: placeholders with properties of a Modulo, what fillWith counts, and which templates
 * getFiller refuses. Each test builds its own template, fills it, saves a copy and reads the copy
 * back.
 */
package com.ixberex.ipdms.comum.document.filler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.w3c.dom.NodeList;

import com.ixberex.ipdms.comum.document.filler.exception.DocumentNotSupported;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.integration.ProgramContext;

/**
 * The document filler that the program's Spring XML declares: it takes the filler of the
 * template's format, which replaces the template's placeholders with the values given.
 */
public class DocumentFillerFactoryTest {

	private static DocumentFillerFactory factory;

	/**
	 * A fresh folder is made per test, so tests can reuse the same file names.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		factory = (DocumentFillerFactory) ProgramContext.shared().getBean("documentFillerFactory");
	}

	@Test
	public void anOdtTemplateIsFilledWithTheValuesOfTheObjectsGiven() throws Exception {
		// The extension is in upper case, and the factory is still expected to pick the ODT
		// filler.
		File template = folder.newFile("oficio.ODT");
		OdfTextDocument document = OdfTextDocument.newTextDocument();
		document.newParagraph("Módulo [[ipdms:titulo]] em [[ipdms:link]].");
		// A placeholder with another prefix, expected to stay untouched.
		document.newParagraph("Campo [[ipdmsso:NOME]] fica.");
		document.save(template);
		Modulo modulo = new Modulo();
		modulo.setTitulo("Obras");
		modulo.setLink("/obras.do2");

		IDocumentFiller filler = factory.getFiller(template);
		// fillWith returns the number of placeholders replaced: titulo and link make 2, and the
		// other prefix adds none.
		assertEquals(2, filler.fillWith(modulo));
		File filled = folder.newFile("preenchido.odt");
		filler.save(filled);

		String text = OdfTextDocument.loadDocument(filled).getContentRoot().getTextContent();
		assertTrue(text, text.contains("Módulo Obras em /obras.do2."));
		assertTrue(text, text.contains("Campo [[ipdmsso:NOME]] fica."));
	}

	@Test
	public void aPlaceholderInAStyledSpanKeepsItsSpanAndAParagraphWithoutAValueIsLeftAsItIs() throws Exception {
		File template = folder.newFile("oficio.odt");
		OdfTextDocument document = OdfTextDocument.newTextDocument();
		// The placeholder is the whole text of a styled span.
		document.newParagraph("Módulo ").addStyledSpan("Strong_20_Emphasis", "[[ipdms:titulo]]");
		// The property name is unknown, so fillWith counts only the title, giving 1. This
		// paragraph, span included, stays as it was.
		document.newParagraph("Campo [[ipdms:inexistente]] ").addStyledSpan("Emphasis", "fica");
		document.save(template);
		Modulo modulo = new Modulo();
		modulo.setTitulo("Obras");

		IDocumentFiller filler = factory.getFiller(template);
		assertEquals(1, filler.fillWith(modulo));
		File filled = folder.newFile("preenchido.odt");
		filler.save(filled);

		NodeList spans = OdfTextDocument.loadDocument(filled).getContentDom().getElementsByTagName("text:span");
		// Filling must neither add nor drop spans: two go in, two come out, each with its own
		// text.
		assertEquals(2, spans.getLength());
		assertEquals("Obras", spans.item(0).getTextContent());
		assertEquals("fica", spans.item(1).getTextContent());
	}

	@Test
	public void aTemplateThatIsMissingOrOfAnotherFormatIsRefused() throws Exception {
		try {
			// A path in the folder that was never created.
			factory.getFiller(new File(folder.getRoot(), "nao-existe.odt"));
			fail("a missing template is refused");
		} catch (FileNotFoundException expected) {
		}
		try {
			// An existing but empty file named .pdf.
			factory.getFiller(folder.newFile("oficio.pdf"));
			fail("a PDF is no template");
		} catch (DocumentNotSupported expected) {
		}
	}
}
