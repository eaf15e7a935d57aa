/*
 * Starts the program's Spring context once for the class, with a key store that keytool generates
 * fresh. The context's ISignPDF then signs a blank one-page PDF twice: once with text, once
 * without. The checks are that the file now holds two signatures, that the first carries the key
 * owner's name and a fixed reason, and that the given text appears in the page text.
 */
package com.ixberex.ipdms.integration.bdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.pdf.ISignPDF;

/**
 * Signing a PDF with the key of the key store that the settings name, through the ISignPDF of the
 * Spring XML: the first signature certifies the document, a later one signs beside it.
 */
public class SignPDFTest {

	private static final File FOLDER = new File("target/sign-pdf-test");
	private static XmlWebApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		// keytool -genkeypair fails when the alias already exists in the store, so any store left
		// from a previous run is removed first.
		FileUtils.deleteQuietly(FOLDER);
		FOLDER.mkdirs();
		File keyStore = new File(FOLDER, "ipdms.jks");
		// Uses the keytool of the running JRE to make a 2048-bit RSA pair valid for two days; the
		// CN of its dname is what the signature's name is later compared with.
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "camara", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=Camara Municipal, O=IPDMS", "-storetype", "JKS", "-keystore", keyStore.getPath(),
				"-storepass", "segredo", "-keypass", "segredo").inheritIO().start();
		// A nonzero exit means there is no store for the settings below to point at.
		assertEquals(0, keytool.waitFor());
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("keystore.file", keyStore.getPath());
		settings.put("keystore.password", "segredo");
		settings.put("keystore.alias", "camara");
		// The name gives this class its own in-memory database, apart from the one in
		// ProgramContext.shared().
		context = ProgramContext.start("sign", settings);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void theDocumentIsSignedInPlaceByTheKeysOwnerWithTheTextBesideTheSignature() throws Exception {
		File pdf = new File(FOLDER, "certidao.pdf");
		PDDocument blank = new PDDocument();
		blank.addPage(new PDPage(PDPage.PAGE_SIZE_A4));
		blank.save(pdf);
		blank.close();
		// Found through SpringAppContext, which ProgramContext.start bound to this class's
		// context.
		ISignPDF signer = SpringAppContext.getUniqueBeanByType(ISignPDF.class);

		signer.sign(pdf, "Assinado pela Camara");
		signer.sign(pdf, null);

		PDDocument signed = PDDocument.load(pdf);
		try {
			// Two dictionaries show that both calls signed the same file in place and that the
			// second kept the first signature.
			assertEquals(2, signed.getSignatureDictionaries().size());
			PDSignature first = signed.getSignatureDictionaries().get(0);
			// The name comes from the CN of the key's dname. The reason is fixed text that no
			// setting here supplies.
			assertEquals("Camara Municipal", first.getName());
			assertEquals("Certificado pelo Sistema IPDMS", first.getReason());
			// The text passed to the first call ends up as text on the page, not only in the
			// signature.
			assertTrue(new PDFTextStripper().getText(signed).contains("Assinado pela Camara"));
		} finally {
			signed.close();
		}
	}
}
