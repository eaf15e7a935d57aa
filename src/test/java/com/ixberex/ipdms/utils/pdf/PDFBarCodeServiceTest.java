package com.ixberex.ipdms.utils.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

/**
 * Stamping a document's number as a QR code on the first page of its PDF, and reading it back,
 * through the pdfBarCodeService of the Spring XML.
 */
public class PDFBarCodeServiceTest {

	private static XmlWebApplicationContext context;
	private static PDFBarCodeService service;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("barcode", new HashMap<String, String>());
		service = (PDFBarCodeService) context.getBean("pdfBarCodeService");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static File blankPdf(String name) throws Exception {
		File pdf = new File("target/" + name);
		PDDocument document = new PDDocument();
		document.addPage(new PDPage(PDPage.PAGE_SIZE_A4));
		document.save(pdf);
		document.close();
		return pdf;
	}

	@Test
	public void theStampedCodeIsReadBackFromThePdf() throws Exception {
		File pdf = blankPdf("barcode.pdf");
		assertFalse(service.hasBarCode(pdf));

		service.addBarCode(pdf, "1234/2024", new OffSet(60, 200));

		assertEquals("1234/2024", service.readBarCode(pdf));
	}

	@Test
	public void aPreviewStampsACopyInTheTmpFolderAndLeavesTheDocumentAsItWas() throws Exception {
		File pdf = blankPdf("barcode-preview.pdf");

		File preview = service.previewCode(pdf, "77/2024", new OffSet(60, 200));

		assertEquals("77/2024", service.readBarCode(preview));
		assertFalse(service.hasBarCode(pdf));
		assertTrue(preview.getCanonicalPath().startsWith(
				new File(service.getFileEngine().getTmpFolder()).getCanonicalPath()));
	}
}
