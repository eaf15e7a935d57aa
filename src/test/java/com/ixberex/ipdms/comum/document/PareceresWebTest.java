/*
 * Drives the opinion-request screens through two logged-in browser sessions against the web
 * application, then checks the stored rows with SQL. A single class-level setup creates an organic
 * unit and two users in it. It also creates a process owned by the first user, with a retitled
 * stage, and a key store. Every test has the first user ask the second for an opinion in that same
 * process. The rows persist across tests, so each test uses its own subject, and the lookup by
 * subject relies on that to find exactly one row.
 */
package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.Test;

/** Asking for and answering opinions, and the PDF of a process with one. Ana asks Rui in a task of her process. */
public class PareceresWebTest {

	private static Browser ana;
	private static Browser rui;

	@BeforeClass
	public static void rows() throws Exception {
		// This is the users' main unit; its acronym appears in the answer page's header.
		Organica obras = new Organica();
		obras.setSigla("OBR22");
		obras.setDesignacao("Obras");
		obras.setActive(true);
		WebApp.hibernate().save(obras);
		ColaboradorInfo[] users = { WebApp.user(22006, "ana22", "segredo"), WebApp.user(22007, "rui22", "segredo") };
		for (ColaboradorInfo user : users) {
			user.setOrganicaPrincipal(obras);
			// The titles are set equal to the logins, which is why the pages are matched on login
			// names.
			user.setTitulo(user.getLogin());
			WebApp.hibernate().update(user);
		}
		// The first user owns the process and is the one who asks in every test.
		Fixture.processo(22700, users[0]);
		// the stage's title is not the name of its activity in the workflow
		Etapa etapa = Fixture.etapa(22700);
		etapa.setTitulo("Instrução 22700");
		WebApp.hibernate().update(etapa);
		Fixture.keyStore();
		ana = new Browser();
		ana.login("ana22", "segredo");
		rui = new Browser();
		rui.login("rui22", "segredo");
	}

	private static String text(Browser.Page page) {
		// Every page read this way must answer 200, and the page itself becomes the failure
		// message.
		assertEquals(page.toString(), 200, page.status);
		return page.text();
	}

	private static Map<String, Object> parecer(String assunto) throws Exception {
		// Joins the opinion to its log row to get the assignee, the answerer and the stage, and
		// counts its documents in a subquery. queryForMap throws unless exactly one row matches,
		// so each subject may be asked only once in the class.
		return WebApp.jdbc().queryForMap("SELECT p.ID, p.TIPO, p.RESPOSTA, p.RESPOSTAPARECER, p.DESTINATARIO_NUM, l.ASSIGNEDUSER, l.RESPONDER, l.ETAPA_NUM,"
				+ " (SELECT COUNT(*) FROM PARECERDOCUMENTO d WHERE d.PARECER_ID = p.ID) AS DOCUMENTOS"
				+ " FROM COMUNICACAOPARECER p JOIN SOLOG l ON l.ID = p.SOLOGID WHERE p.ASSUNTO = ?", new Object[] { assunto });
	}

	private static String ask(String assunto) throws Exception {
		// The form is opened for the process and must name it with the stage's title, not its
		// activity name.
		String form = text(ana.get("/gravarComunicParecer.do2?numero=22703&nid=22700&tipo=P"));
		assertTrue(form, form.contains("Processo: 22700/2024 (Obras particulares), etapa Instrução 22700"));
		// Recipient 22007 is the second user. One text file is attached, which the document count
		// later expects.
		return text(ana.postMultipart("/gravarComunicParecer.do2", "method", "save", "tipo", "P", "destinatario", "22007",
				"assunto", assunto, "mensagem", "Pode dar parecer sobre a implantacao?",
				"documentos[0].formFile", new Browser.Upload("planta.txt", "text/plain", "planta".getBytes())));
	}

	@Test
	public void anOpinionAskedInATaskIsListedAndAnsweredByItsRecipient() throws Exception {
		ask("Implantacao");
		Map<String, Object> asked = parecer("Implantacao");
		assertEquals("P", asked.get("TIPO"));
		assertEquals(22007, asked.get("DESTINATARIO_NUM"));
		// The log row holds the assignee's login in upper case, while the answerer below is stored
		// in lower case.
		assertEquals("RUI22", asked.get("ASSIGNEDUSER"));
		assertEquals(22701, asked.get("ETAPA_NUM"));
		// COUNT(*) comes back as a long, hence 1L.
		assertEquals(1L, asked.get("DOCUMENTOS"));

		String process = text(ana.get("/listarComunicPareceres.do2?numero=22703"));
		// The process list shows the request as not yet answered.
		assertTrue(process, process.contains("22700/2024 ana22 rui22 Implantacao P não"));
		String detail = text(ana.get("/listarComunicPareceres.do2?method=detail&id=" + asked.get("ID")));
		assertTrue(detail, detail.contains("Processo: 22700/2024, etapa Instrução 22700 De ana22")
				&& detail.contains("Pode dar parecer sobre a implantacao? planta.txt"));

		String awaiting = text(rui.get("/responderComunicParecer.do2?method=show"));
		assertTrue(awaiting, awaiting.contains("Implantacao P não"));
		String answer = text(rui.get("/responderParecer.do2?method=detail&id=" + asked.get("ID")));
		assertTrue(answer, answer.contains("etapa Instrução 22700 De ana22 (OBR22) para rui22"));
		// The answer carries its own attachment. On success it redirects to the list of requests
		// awaiting an answer.
		Browser.Page answered = rui.postMultipart("/responderParecer.do2", "method", "save", "id", String.valueOf(asked.get("ID")),
				"respostaParecer", "Favoravel", "documentos[0].formFile", new Browser.Upload("parecer.txt", "text/plain", "favoravel".getBytes()));
		assertTrue(answered.toString(), answered.location.endsWith("/responderComunicParecer.do2?method=show"));
		Map<String, Object> done = parecer("Implantacao");
		assertEquals(Boolean.TRUE, done.get("RESPOSTA"));
		assertEquals("Favoravel", done.get("RESPOSTAPARECER"));
		assertEquals("rui22", done.get("RESPONDER"));
		// Once answered, the subject must drop off the recipient's waiting list.
		assertTrue(text(rui.get("/responderComunicParecer.do2?method=show")), !text(rui.get("/responderComunicParecer.do2?method=show")).contains("Implantacao"));
	}

	@Test
	public void theOpinionsSentAndReceivedAreFoundAndAnsweredFromTheirDetail() throws Exception {
		ask("Acessibilidades");
		// The asker searches sent communications (E) and the recipient searches received ones (R),
		// both limited to the process and with no author filter.
		String sent = text(ana.post("/procuraComunicPareceres.do2", "method", "list", "search", "true",
				"params(tipoComunic)", "E", "params(numProcesso)", "22700", "idAutores", ""));
		assertTrue(sent, sent.contains("Acessibilidades"));
		String received = text(rui.post("/procuraComunicPareceres.do2", "method", "list", "search", "true",
				"params(tipoComunic)", "R", "params(numProcesso)", "22700", "idAutores", ""));
		assertTrue(received, received.contains("Acessibilidades P não"));

		Object id = parecer("Acessibilidades").get("ID");
		String detail = text(rui.get("/responderComunicParecer.do2?method=detail&id=" + id));
		assertTrue(detail, detail.contains("De ana22 para rui22"));
		// the found detail shows the communication to its author and recipient alone
		assertTrue(text(ana.get("/procuraComunicPareceres.do2?method=detail&id=" + id)).contains("De ana22 para rui22"));
		// A third user, created only now, who is neither the author nor the recipient of the
		// request.
		WebApp.user(22019, "ze22", "segredo");
		Browser ze = new Browser();
		ze.login("ze22", "segredo");
		Browser.Page other = ze.get("/procuraComunicPareceres.do2?method=detail&id=" + id);
		assertFalse(other.text(), other.text().contains("De ana22 para rui22"));
		// Answered with a plain form post and no document, unlike the multipart answer in the
		// first test.
		Browser.Page answered = rui.post("/responderComunicParecer.do2", "method", "save", "id", String.valueOf(id), "respostaParecer", "Cumpre");
		assertTrue(answered.toString(), answered.location.endsWith("/responderComunicParecer.do2?method=show"));
		assertEquals("Cumpre", parecer("Acessibilidades").get("RESPOSTAPARECER"));
	}

	@Test
	public void thePdfOfAProcessWithAnOpinionShowsItsStages() throws Exception {
		ask("Volumetria");
		// The online-service number is the one the form was opened with in ask.
		Browser.Page pdf = ana.get("/downloadServicoOnlinePdf.do2?servicoOnlineId=22703");
		assertEquals(pdf.toString(), 200, pdf.status);
		// Loaded from the response bytes and closed in finally, even when the assertion fails.
		PDDocument document = PDDocument.load(new ByteArrayInputStream(pdf.bytes));
		try {
			String text = new PDFTextStripper().getText(document);
			// The stage is listed by its title, followed by the asker's title.
			assertTrue(text, text.contains("Instrução 22700 - ana22"));
		} finally {
			document.close();
		}
	}

	@Test
	public void anOpinionWithoutRecipientIsNotAsked() throws Exception {
		text(ana.get("/gravarComunicParecer.do2?numero=22703&nid=22700&tipo=P"));
		// The recipient field is empty while the rest of the form is complete.
		String refused = text(ana.postMultipart("/gravarComunicParecer.do2", "method", "save", "tipo", "P", "destinatario", "",
				"assunto", "Sem destino", "mensagem", "Para quem?"));
		assertTrue(refused, refused.contains("Escolha pelo menos um destinatário."));
		// The refusal must leave no stored row behind.
		assertEquals(0, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM COMUNICACAOPARECER WHERE ASSUNTO = 'Sem destino'"));
	}
}
