/*
 * Signs in through a browser against the running web application and downloads the files kept for
 * stored rows, checking status 200 and the exact bytes. The class setup stores a user, a process
 * and three documents, and shares the process, the PDF and the browser with every test through
 * static fields. The download test also saves further rows with their files before fetching each
 * one by id or by content number. Other tests cover refusals, where the action's exception shows
 * on the error page, and read back the bar code from a preview PDF and the code from a QR image in
 * the tmp folder.
 */
package com.ixberex.ipdms.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.comum.document.Fixture;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/** Downloads of stored files, the bar-code preview on a PDF and the QR image. */
public class FileDownloadWebTest {

	/**
	 * The template document's content is kept as a constant so its download can be compared with
	 * the exact bytes stored.
	 */
	private static final byte[] REQUERIMENTO = "requerimento".getBytes();
	private static Browser browser;
	private static ServicoOnline processo;
	private static byte[] pdf;

	@BeforeClass
	public static void rows() throws Exception {
		// The user is created before the process and documents that name it, and before the
		// browser logs in with it.
		ColaboradorInfo ines = WebApp.user(22001, "ines22", "segredo");
		processo = Fixture.processo(22100, ines);
		pdf = Fixture.pdf("Planta de localizacao");
		// The three documents share the process and owner but differ in kind: 22110 and 22111 hold
		// the same PDF and 22112 a text file, and the tests fetch them by these numbers.
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22110, processo, ines, "Planta", "pdf", pdf);
		Fixture.documento(new DocumentoAssociadoInstrucao(), 22111, processo, ines, "Memoria", "pdf", pdf);
		Fixture.documento(new DocumentoTemplateInstrucao(), 22112, processo, ines, "Requerimento", "txt", REQUERIMENTO);
		browser = new Browser();
		browser.login("ines22", "segredo");
	}

	/**
	 * When the status is not 200, the failure message carries the page's text, so an error page
	 * shows up instead of only a byte mismatch.
	 */
	private static void assertDownload(byte[] expected, String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		assertArrayEquals(path, expected, page.bytes);
	}

	@Test
	public void eachKindOfObjectSendsItsStoredFile() throws Exception {
		assertDownload(pdf, "/getDocumentoInstrucaoFile.do2?nc=22110");
		assertDownload(pdf, "/getDocumentoAssociacaoFile.do2?nc=22111&vc=1");
		assertDownload(REQUERIMENTO, "/getDocumentoTemplateInstrucaoFile.do2?nc=22112");
		// 22110 holds the stored PDF, so the existing-document action given that number must send
		// the same bytes.
		assertDownload(pdf, "/getExistingDocumentoFile.do2?nc=22110&vc=1");

		AnexoGuichet anexo = new AnexoGuichet();
		anexo.setExtensao("txt");
		// The entity is saved first so that it has an id, then its file is written; the download
		// URL is built from that id.
		Fixture.file(saved(anexo), "anexo".getBytes());
		assertDownload("anexo".getBytes(), "/getAnexoGuichetFile.do2?id=" + anexo.getId());
		Relatorio relatorio = new Relatorio();
		relatorio.setNomeficheiro("mapa.rptdesign");
		Fixture.file(saved(relatorio), "relatorio".getBytes());
		assertDownload("relatorio".getBytes(), "/getRelatorioFile.do2?id=" + relatorio.getId());
		Template template = new Template();
		template.setNomeOriginalFicheiro("oficio.odt");
		Fixture.file(saved(template), "modelo".getBytes());
		assertDownload("modelo".getBytes(), "/getTemplateFile.do2?id=" + template.getId());

		// The user is read back through Hibernate so that the signature file name is set on the
		// stored row before the update.
		ColaboradorInfo ines = (ColaboradorInfo) WebApp.hibernate().find("from ColaboradorInfo where login = 'ines22'").get(0);
		ines.setSignatureFilename("assinatura.png");
		WebApp.hibernate().update(ines);
		Fixture.file(ines, "assinatura".getBytes());
		assertDownload("assinatura".getBytes(), "/getColaboradorSignatureFile.do2?id=22001");
		Variante variante = processo.getVariante();
		variante.setTemplateInstrucaoFile("modelo.docx");
		WebApp.hibernate().update(variante);
		Fixture.file(variante, "variante".getBytes());
		assertDownload("variante".getBytes(), "/loadTemplateInstrucaoFile.do2?id=22102");
		// where the process's start writes the PDF of its form
		FileManagerFactory.getDefaultEngine().save("/pdf/22103.pdf", pdf);
		assertDownload(pdf, "/getServicoOnlineFile.do2?nc=22103");
	}

	/**
	 * Saves the entity through Hibernate and returns the same object, so the caller can read its
	 * generated id from it.
	 */
	private static <T> T saved(T entity) throws Exception {
		WebApp.hibernate().save(entity);
		return entity;
	}

	/** The action's exception is shown on the error page instead of a file. */
	private static void assertRefused(Browser.Page page, String reason) {
		// The expected text is the fixed start of the message followed by the field that the
		// action could not read.
		assertTrue(page.toString(), page.text().contains("Não foi possível concluir o pedido: An error occured while fetching field " + reason));
	}

	@Test
	public void aDownloadWithoutTheDocumentNumberIsRefused() throws Exception {
		// The request carries vc but no nc, so the message names nc and the empty tmpfile.
		assertRefused(browser.get("/getDocumentoInstrucaoFile.do2?vc=1"), "nc from request: Null field from nc and tmpfile are empty");
	}

	@Test
	public void theBarCodePreviewIsTheDocumentsPdfWithTheStamp() throws Exception {
		Browser.Page page = browser.get("/previewBarCodeDocumentoInstrucao.do2?nc=22110&barcodelocation=UPPER_LEFT");
		assertEquals(page.toString(), 200, page.status);
		// The bytes are written to a temp file because the service reads the bar code from a File.
		File preview = File.createTempFile("preview", ".pdf");
		FileUtils.writeByteArrayToFile(preview, page.bytes);
		assertEquals("BarCode test value", service().readBarCode(preview));

		// The association preview without a barcodelocation parameter is refused, and the message
		// names that parameter.
		assertRefused(browser.get("/previewBarCodeDocumentoAssociacao.do2?nc=22111"), "barcodelocation");
	}

	@Test
	public void theQrCodeImageIsSentFromTheTmpFolder() throws Exception {
		// The QR file is made by the service's own file engine so that it lands in the tmp folder
		// the download reads; only its bare name goes in the URL.
		File qr = service().getFileEngine().createTmpFile("ipdmsqrcode-", "png");
		ImageIO.write(service().getBarCodeFactory().produceCode("22/DOC/2024"), "png", qr);

		Browser.Page page = browser.get("/getQrCodeImageFile.do2?qrCodeFilename=" + qr.getName());

		assertEquals(page.toString(), 200, page.status);
		// Decoding the returned PNG shows that a readable image carrying the same text came back,
		// not just some bytes.
		assertEquals("22/DOC/2024", service().getBarCodeFactory().getCodeText(ImageIO.read(new ByteArrayInputStream(page.bytes))));
	}

	/**
	 * Looked up from the Spring context on each call rather than kept in a static field.
	 */
	private static PDFBarCodeService service() throws Exception {
		return (PDFBarCodeService) WebApp.bean("pdfBarCodeService");
	}

}
