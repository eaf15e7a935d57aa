/*
 * Checks page-by-page image previews of several document types and the stamping of a user's
 * signature image onto a PDF, all through a signed-in Browser. The setup creates a process with
 * four documents: a two-page PDF, a text file, an e-mail with an attachment, and a PDF tied to an
 * etapa. It also stores a PNG signature for the signing user and creates a second user without
 * one. page() fetches an HTML page and parses it with jsoup, and image() follows a preview's img
 * to decode the picture. @AfterClass removes the files the e-mail reader writes.
 */
package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A document's preview as images and a signature image stamped on a PDF. */
public class PreviewWebTest {

	/**
	 * A multipart MIME message with CRLF line ends, a plain-text body and a text attachment named
	 * auto.txt; its preview is expected to list that attachment's name.
	 */
	private static final String EML = "From: ana@camara.pt\r\nTo: rui@camara.pt\r\nSubject: Vistoria\r\n"
			+ "Date: Mon, 6 May 2024 10:00:00 +0100\r\nMIME-Version: 1.0\r\n"
			+ "Content-Type: multipart/mixed; boundary=\"b\"\r\n\r\n--b\r\nContent-Type: text/plain\r\n\r\n"
			+ "Vistoria marcada para segunda.\r\n--b\r\nContent-Type: text/plain; name=\"auto.txt\"\r\n"
			+ "Content-Disposition: attachment; filename=\"auto.txt\"\r\n\r\nAuto de vistoria\r\n--b--\r\n";

	/**
	 * Signed in as the user who owns the signature image.
	 */
	private static Browser browser;

	@BeforeClass
	public static void rows() throws Exception {
		ColaboradorInfo joao = WebApp.user(22003, "joao22", "segredo");
		ServicoOnline processo = Fixture.processo(22400, joao);
		// Two pages, so the first preview reads "Página 1 de 2" and links to page 2.
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22410, processo, joao, "Planta", "pdf", Fixture.pdf("Planta, folha 1", "Planta, folha 2"));
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22411, processo, joao, "Memoria", "txt", "Memoria descritiva".getBytes());
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22412, processo, joao, "Correio", "eml", EML.getBytes());
		// This PDF is tied to an etapa through DocumentoAnexadoTramitacao; the signing form lists
		// it together with the other PDF.
		DocumentoAnexadoTramitacao alvara = new DocumentoAnexadoTramitacao();
		alvara.setEtapa(Fixture.etapa(22400));
		Fixture.documento(alvara, 22413, processo, joao, "Alvara", "pdf", Fixture.pdf("Alvara de construcao"));
		// A blank 60x20 image; only its existence as the user's signature file matters.
		BufferedImage assinatura = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(assinatura, "png", png);
		joao.setSignatureFilename("assinatura.png");
		// The file name is saved on the user row before the file itself is stored.
		WebApp.hibernate().update(joao);
		Fixture.file(joao, png.toByteArray());
		// A second user without a signature image, used by the refusal test.
		WebApp.user(22004, "luis22", "segredo");
		browser = new Browser();
		browser.login("joao22", "segredo");
		Fixture.office();
	}

	/** The e-mail reader writes the e-mail's PDF and its attachments in the working folder. */
	@AfterClass
	public static void files() {
		// Relative names resolve against the working folder; delete() just returns false when a
		// file is absent.
		new File("Correio.pdf").delete();
		new File("auto.txt").delete();
	}

	private static Document page(String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		// Passing the request's URL as base lets jsoup's abs: attributes resolve relative links.
		return Jsoup.parse(page.body(), WebApp.url(path));
	}

	private static BufferedImage image(Document preview) throws Exception {
		// The greedy pattern cuts everything up to the last "/ipdms", leaving the path that
		// Browser.get expects; for example ".../ipdms/imagem.do2?p=1" becomes "/imagem.do2?p=1".
		Browser.Page image = browser.get(preview.select("img").attr("abs:src").replaceFirst("^.*/ipdms", ""));
		assertEquals(image.toString(), 200, image.status);
		return ImageIO.read(new ByteArrayInputStream(image.bytes));
	}

	@Test
	public void aDocumentIsPreviewedPageByPageAtEitherResolution() throws Exception {
		Document first = page("/previewDocument.do2?idDocumento=22410");
		assertTrue(first.text(), first.text().contains("Página 1 de 2"));
		int low = image(first).getWidth();

		// Picks the link whose text contains 2 and drops its "/ipdms" prefix.
		Document second = page(first.select("a:contains(2)").attr("href").replaceFirst("^/ipdms", ""));
		assertTrue(second.text(), second.text().contains("Página 2 de 2"));
		Document high = page(second.select("a:contains(Resolução alta)").attr("href").replaceFirst("^/ipdms", ""));
		assertTrue(high.text(), high.text().contains("Página 2 de 2"));
		// The high-resolution image of page 2 must be wider than the low-resolution image of page
		// 1.
		assertTrue(image(high).getWidth() > low);

		// The task variant of the preview shows the title with its extension.
		Document memoria = page("/previewDocumentInTarefa.do2?idDocumento=22411");
		assertTrue(memoria.text(), memoria.text().contains("Memoria (txt) Página 1 de 1"));
		Document correio = page("/previewDocument.do2?idDocumento=22412");
		assertTrue(correio.text(), correio.text().contains("Página 1 de 1"));
		assertTrue(correio.text(), correio.text().contains("auto.txt"));
	}

	@Test
	public void theSignatureImageIsPreviewedAndStampedOnANewVersionOfTheChosenPdf() throws Exception {
		// The form is expected to list only the process's PDFs, so the text document is absent.
		Document form = page("/addSignatureImageToPDFTarefa.do2?numero=22403");
		assertTrue(form.text(), form.text().contains("Planta 2"));
		assertTrue(form.text(), form.text().contains("Alvara 1"));
		assertFalse(form.text(), form.text().contains("Memoria"));
		// The form's documents[] index is the row's sibling position less one; a row at position 2
		// posts as documents[1].
		int alvara = form.select("td:containsOwn(Alvara)").first().parent().elementSiblingIndex() - 1;
		// Version 1's bytes, kept only to compare sizes.
		byte[] original = browser.get("/getExistingDocumentoFile.do2?nc=22413&vc=1").bytes;

		// Stamping page 1 at (100, 100) in the preview must give a larger file than the original.
		Browser.Page preview = browser.get("/previewAddSignatureToPDF.do2?numeroConteudo=22413&page=1&x=100&y=100");
		assertEquals(preview.toString(), 200, preview.status);
		assertTrue(preview.bytes.length > original.length);

		// Only the chosen row's fields are posted, with the same page and position as the preview.
		String signed = browser.post("/addSignatureImageToPDFTarefaSave.do2", "method", "save", "documents[" + alvara + "].sign", "on",
				"documents[" + alvara + "].page", "1", "documents[" + alvara + "].x", "100", "documents[" + alvara + "].y", "100").text();
		assertTrue(signed, signed.contains("Documentos assinados: Alvara"));
		Browser.Page version2 = browser.get("/getExistingDocumentoFile.do2?nc=22413&vc=2");
		// The check relies on equal length alone: the saved version 2 must match the preview's
		// size.
		assertEquals(preview.bytes.length, version2.bytes.length);
	}

	@Test
	public void aUserWithoutSignatureImageSignsNothing() throws Exception {
		// A separate session, so the shared browser stays signed in as the signing user.
		Browser luis = new Browser();
		luis.login("luis22", "segredo");
		String page = luis.get("/addSignatureImageToPDFTarefa.do2?numero=22403").text();
		assertTrue(page, page.contains("Não tem imagem de assinatura"));
	}

	@Test
	public void aPageBeyondTheDocumentIsNotPreviewed() throws Exception {
		// page=2 on the two-page PDF is refused with a message naming page 2, and page() still
		// requires status 200.
		String refused = page("/previewDocument.do2?idDocumento=22410&page=2").text();
		assertTrue(refused, refused.contains("Não foi possível concluir o pedido: Illegal page 2"));
	}
}
