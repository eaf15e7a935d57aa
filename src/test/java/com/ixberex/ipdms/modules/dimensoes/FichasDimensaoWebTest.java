/*
 * Starts the web program and a headless soffice process, waits for its port to open, and seeds one
 * dimension that has a top value and a child through DimensoesWebTest's helpers. The tests then
 * ask for the dimension's files, follow the download links in the answer page, and read the Word
 * and PDF files back with POI and PDFBox. The office process is stopped once the class ends.
 */
package com.ixberex.ipdms.modules.dimensoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.entidade.EntidadesWeb;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The files of a dimension from the template (Word, and PDF through a headless LibreOffice on the
 * port of the setting openoffice.port), and their download.
 */
public class FichasDimensaoWebTest {

	/**
	 * Cleared at each start; it holds the office profile.
	 */
	private static final File FOLDER = new File("target/fichas-dimensao-web-test");
	private static Process office;
	private static Browser browser;
	private static int dimensao;

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
		// The property must be set, since parsing its absence fails before anything starts.
		int port = Integer.parseInt(System.getProperty("openoffice.port"));
		FileUtils.deleteQuietly(FOLDER);
		// A profile of its own under FOLDER keeps this office's settings apart from any other
		// profile; its output goes to a log.
		office = new ProcessBuilder("soffice", "--headless", "--invisible", "--nologo", "--norestore",
				"-env:UserInstallation=" + new File(FOLDER, "profile").getAbsoluteFile().toURI(),
				"--accept=socket,host=localhost,port=" + port + ";urp;").redirectErrorStream(true)
				.redirectOutput(new File("target/soffice-fichas.log")).start();
		// Tries the port up to 120 times, half a second apart, for about a minute; if the port
		// never opens, the setup goes on without an error here.
		for (int i = 0; i < 120; i++) {
			try {
				new Socket("localhost", port).close();
				break;
			} catch (Exception notYet) {
				Thread.sleep(500);
			}
		}
		browser = EntidadesWeb.browser();
		dimensao = DimensoesWebTest.dimensao(browser, "F25", "Freguesias25", "Concelho", "Freguesia");
		DimensoesWebTest.text(browser, "/showValoresDimensionais.do2?numeroConteudo=" + dimensao);
		// The inner call makes Coimbra25 at the top, and its number becomes the parent of Se
		// Nova25 on level 1.
		DimensoesWebTest.valor(browser, DimensoesWebTest.valor(browser, 0, 0, "C25", "Coimbra25"), 1, "S25", "Se Nova25");
	}

	@AfterClass
	public static void stop() throws Exception {
		// waitFor returns only once the process has ended.
		office.destroy();
		office.waitFor();
	}

	/** The file that a link of the page downloads, by the kind of file shown after it. */
	private static Browser.Page download(String page, String extensao) throws Exception {
		// The link's label names the dimension and the kind of file; group 1 keeps the path from
		// /imprimirFichaDimensao.do2 on, and &amp; is turned back into & before the request.
		Matcher link = Pattern.compile("href=\"[^\"]*(/imprimirFichaDimensao.do2\\?path=[^\"]*)\">Freguesias25 \\(" + extensao + "\\)")
				.matcher(page);
		assertTrue(page, link.find());
		Browser.Page file = browser.get(link.group(1).replace("&amp;", "&"));
		assertEquals(file.toString(), 200, file.status);
		return file;
	}

	@Test
	public void makesTheWordAndPdfFilesOfADimensionAndDownloadsThem() throws Exception {
		// ambos asks for both kinds, so one page carries both links.
		String page = browser.get("/gerarFicheirosDimensao.do2?type=ambos&ncDim=" + dimensao).body();
		XWPFDocument word = new XWPFDocument(new ByteArrayInputStream(download(page, "WORD").bytes));
		String text = new XWPFWordExtractor(word).getText();
		assertTrue(text, text.contains("F25") && text.contains("Freguesias25") && text.contains("Freguesia")
				&& text.contains("Coimbra25") && text.contains("Se Nova25"));

		PDDocument pdf = PDDocument.load(new ByteArrayInputStream(download(page, "PDF").bytes));
		try {
			String pdfText = new PDFTextStripper().getText(pdf);
			assertTrue(pdfText, pdfText.contains("Freguesias25") && pdfText.contains("Se Nova25"));
		} finally {
			pdf.close();
		}
	}

	@Test
	public void downloadsNoFileOutsideTheFolderOfTheDimensionsFiles() throws Exception {
		// A path outside the files' folder and a request without ncDim each end on an error page.
		EntidadesWeb.erro(browser.get("/imprimirFichaDimensao.do2?path=src/main/resources/ipdms.properties"), "ipdms.properties");
		EntidadesWeb.erro(browser.get("/gerarFicheirosDimensao.do2?type=pdf"), "An error occured while fetching field ncDim");
	}
}
