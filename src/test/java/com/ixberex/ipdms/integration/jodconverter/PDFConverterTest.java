/*
 * Starts a headless soffice on a free port, with its profile under the test folder, and waits
 * until it accepts connections. It then starts the converter program context with that port and
 * takes its single IPDFConverter bean. Each test writes a source document into the folder,
 * converts it, and checks the PDF's text with PDFBox. At the end the context is closed before the
 * office process is destroyed and awaited.
 */
package com.ixberex.ipdms.integration.jodconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

/**
 * Converting documents to PDF through the pdfConverter of the Spring XML and a headless LibreOffice
 * listening on this machine (installed by .ci/run).
 */
public class PDFConverterTest {

	private static final File FOLDER = new File("target/pdf-converter-test");
	private static Process office;
	private static XmlWebApplicationContext context;
	private static IPDFConverter converter;

	@BeforeClass
	public static void start() throws Exception {
		// Clearing the folder drops PDFs and the office profile left by an earlier run.
		FileUtils.deleteQuietly(FOLDER);
		int port = freePort();
		// A private UserInstallation keeps this instance's profile inside the test folder, and
		// soffice's combined output goes to target/soffice.log.
		office = new ProcessBuilder("soffice", "--headless", "--invisible", "--nologo", "--norestore",
				"-env:UserInstallation=" + new File(FOLDER, "profile").getAbsoluteFile().toURI(),
				"--accept=socket,host=localhost,port=" + port + ";urp;").redirectErrorStream(true)
				.redirectOutput(new File("target/soffice.log")).start();
		waitForPort(port);
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("openoffice.port", String.valueOf(port));
		context = ProgramContext.start("converter", settings);
		converter = SpringAppContext.getUniqueBeanByType(IPDFConverter.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		context.close();
		office.destroy();
		office.waitFor();
	}

	/**
	 * Binds port 0 to learn a free port, then closes the socket so soffice can bind that port
	 * itself.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/**
	 * Polls every 500 ms for up to 120 tries, about 60 seconds, and returns at the first
	 * connection that succeeds; a refused connection throws, and the loop sleeps and retries.
	 */
	private static void waitForPort(int port) throws Exception {
		for (int i = 0; i < 120; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(500);
			}
		}
		throw new IllegalStateException("LibreOffice did not listen on " + port);
	}

	/**
	 * The document is closed in finally so the PDF is released even when text extraction throws.
	 */
	private static String text(File pdf) throws Exception {
		PDDocument document = PDDocument.load(pdf);
		try {
			return new PDFTextStripper().getText(document);
		} finally {
			document.close();
		}
	}

	@Test
	public void aWordDocumentBecomesAPdfWithItsTextInTheTmpFolderUnderItsOwnName() throws Exception {
		// The docx is built with POI, so the test needs no fixture file.
		File docx = new File(FOLDER, "parecer.docx");
		XWPFDocument document = new XWPFDocument();
		document.createParagraph().createRun().setText("Parecer favoravel");
		OutputStream out = new FileOutputStream(docx);
		document.write(out);
		out.close();

		File pdf = converter.toPDF(docx);

		// The one-argument toPDF names its output after the source's base name, so parecer.docx
		// gives parecer.pdf.
		assertEquals("parecer.pdf", pdf.getName());
		assertTrue(text(pdf).contains("Parecer favoravel"));
	}

	@Test
	public void anotherDocumentIsConvertedByTheFormatOfItsExtensionIntoTheGivenFile() throws Exception {
		File txt = new File(FOLDER, "despacho.txt");
		FileUtils.writeStringToFile(txt, "Despacho de arquivamento", "UTF-8");
		// The two-argument form writes to the given path, whose parent directory is created first.
		File pdf = new File(FOLDER, "out/despacho-final.pdf");
		pdf.getParentFile().mkdirs();

		converter.toPDF(txt, pdf);

		assertTrue(text(pdf).contains("Despacho de arquivamento"));
	}
}
