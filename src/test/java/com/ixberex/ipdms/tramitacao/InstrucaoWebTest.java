/*
 * Drives the running web app over HTTP as the ana21 login, which is set up once by inserting the
 * Tramite fixture and signing in. Tests read pages and check their status and text, then check the
 * database rows behind them through JDBC. Most tests start a new process with Tramite.start() and
 * check only that process. Uploads by the desktop path go through raw(), which signs in separately
 * over HttpURLConnection and posts the file as the body with its values as headers.
 */
package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * Starting a process through the web application's pages: the service types of
 * a process, a process from uploaded files, its record and tabs, editing it and its summary.
 */
public class InstrucaoWebTest {

	/**
	 * Shared by every test and signed in once in signIn, so all pages are read in one session.
	 */
	private static Browser ana;

	@BeforeClass
	public static void signIn() throws Exception {
		// The fixture rows are inserted before the login is attempted.
		Tramite.insert();
		ana = new Browser();
		ana.login("ana21", "segredo");
	}

	private static Browser.Page get(String path) throws Exception {
		Browser.Page page = ana.get(path);
		// Any status other than 200 fails the test, with the page's toString as the message.
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	@Test
	public void theServiceTypesOfAProcessAreItsInternalOrItsExternalVariants() throws Exception {
		// Internal variants are listed by one page and external ones by another; each list must
		// leave out the other's variant.
		String internas = get("/listarVariantesProcesso.do2?proc=" + Tramite.PROCESSO).text();
		assertTrue(internas, internas.contains("Licença de obras"));
		assertFalse(internas, internas.contains("Licença pedida em linha"));
		String externas = get("/listarVariantesExternasProcesso.do2?proc=" + Tramite.PROCESSO).text();
		assertTrue(externas, externas.contains("Licença pedida em linha"));
		assertFalse(externas, externas.contains("Licença de obras"));
	}

	@Test
	public void filesUploadedMakeANewProcessWithTheirDocumentsAndStartItsWorkflow() throws Exception {
		int numero = Tramite.start();
		// A process started from uploaded files opens at the instruir21 task.
		assertEquals("instruir21", Tramite.tasks(numero).get(0).getTaskDefinitionKey());
		assertEquals("requerimento.txt", WebApp.jdbc().queryForObject("SELECT FILENAME FROM DOCUMENTO WHERE SERVICOONLINE_NUM = ?",
				new Object[] { numero }, String.class));

		// Only filename and the variant's id are sent as headers; the file itself travels as the
		// body.
		HttpURLConnection raw = raw("filename", "planta.txt", "tipoConteudoId", String.valueOf(Tramite.VARIANTE));
		assertEquals(200, raw.getResponseCode());
		// MAX(NUMEROCONTEUDO) for the variant picks the newest process, which is the one this
		// upload created as long as nothing else starts one in between.
		int rawNumero = WebApp.jdbc().queryForInt("SELECT MAX(NUMEROCONTEUDO) FROM SERVICOONLINE WHERE VARIANTE_NUM = ?",
				new Object[] { Tramite.VARIANTE });
		assertEquals("planta.txt", WebApp.jdbc().queryForObject("SELECT FILENAME FROM DOCUMENTO WHERE SERVICOONLINE_NUM = ?",
				new Object[] { rawNumero }, String.class));
		// Exactly one task is open, so the upload also started the workflow.
		assertEquals(1, Tramite.tasks(rawNumero).size());
	}

	@Test
	public void anUploadWithoutItsFileNameIsRefusedWithTheCodeOfAMissingField() throws Exception {
		// The filename header is left out here.
		HttpURLConnection raw = raw("tipoConteudoId", String.valueOf(Tramite.VARIANTE));
		assertEquals(500, raw.getResponseCode());
		assertEquals("100", raw.getHeaderField("internalErrorCode"));
	}

	@Test
	public void aServiceWithoutItsTypeIsRefused() throws Exception {
		String refused = get("/servicos.do2").text();
		assertTrue(refused, refused.contains("Não foi especificado nenhum código de serviço"));
	}

	@Test
	public void theRecordOfAProcessShowsItsDataAndItsTabsTheirs() throws Exception {
		int numero = Tramite.start();
		String record = get("/displayServicoOnline.do2?numero=" + numero).text();
		assertTrue(record, record.contains("Licença de obras"));
		assertTrue(record, record.contains("Etapas"));
		// Each tab is the record page with a different method parameter appended to the query.
		String tab = "/displayServicoOnline.do2?numero=" + numero + "&method=";
		assertTrue(get(tab + "listDocumentos").text().contains("requerimento.txt"));
		String etapas = get(tab + "etapas").text();
		assertTrue(etapas, etapas.contains("Instruir"));
		assertTrue(get(tab + "dadosRequerente").text().contains("ana21"));
		assertTrue(get(tab + "historico").text().contains("1"));
		get(tab + "informacoes");
		get(tab + "dadosEtapa");
	}

	@Test
	public void editingAProcessOpensItsVariantsLinkWithTheProcess() throws Exception {
		int numero = Tramite.start();
		String edit = get("/accao/editarprocesso.do2?numero=" + numero).text();
		assertTrue(edit, edit.contains("Licença de obras"));
		assertTrue(edit, edit.contains(String.valueOf(numero)));
	}

	@Test
	public void theSummaryOfAProcessIsThatOfItsFlow() throws Exception {
		final int numero = Tramite.start();
		// The form answers are written and committed in their own transaction before the summary
		// page reads them.
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				StringField obra = new StringField();
				obra.setSiglaId("obra");
				obra.setLabel("Obra");
				DynamicFormTemplate form = new DynamicFormTemplate();
				LinearLayout linear = new LinearLayout();
				// The layout is saved before the template that refers to it.
				Tramite.session().save(linear);
				form.setLayout(linear);
				form.addField(obra);
				// Both directions of the link between field and form are set before the form is
				// saved.
				obra.setForm(form);
				Tramite.session().save(form);
				ServicoOnlineFormInstance answers = new ServicoOnlineFormInstance(
						RepositoryFactory.getServicoOnlineRepository().getLatest(numero));
				answers.setFormTemplate(form);
				GenericFieldInstance value = new GenericFieldInstance(obra, "Moradia");
				value.setFormInstance(answers);
				answers.setValues(new HashSet<IGenericFieldInstance>(Collections.singleton(value)));
				Tramite.session().save(answers);
			}
		});
		String resumo = get("/gerarResumo.do2?numero=" + numero).text();
		assertTrue(resumo, resumo.contains("Licença de obras"));
		// The summary is expected to show the field's label followed by its value.
		assertTrue(resumo, resumo.contains("Obra Moradia"));

		// the PDF of the request: the variant's form template filled, the process's PDF sent
		PDDocument template = new PDDocument();
		template.addPage(new PDPage());
		// A blank one-page template is saved under target/files, named after the variant number.
		template.save("target/files/" + Tramite.VARIANTE + ".pdf");
		template.close();
		File pdf = new File("target/files/pdf/" + numero + ".pdf");
		// mkdirs creates the pdf directory if it is missing, so the write below has somewhere to
		// go.
		pdf.getParentFile().mkdirs();
		FileUtils.writeStringToFile(pdf, "%PDF-1.4 pedido " + numero, "UTF-8");
		Browser.Page download = get("/gerarPDF.do2?numero=" + numero);
		// The download must return exactly the prepared file's contents.
		assertEquals("%PDF-1.4 pedido " + numero, download.body());
	}

	/** A raw upload as the desktop plug-in sends it: the file as the body, its values as headers. */
	private static HttpURLConnection raw(String... headers) throws Exception {
		// A separate login. Redirects are not followed, so the Set-Cookie header of the login
		// response itself can be read.
		HttpURLConnection login = (HttpURLConnection) new URL(WebApp.url("/j_spring_security_check")).openConnection();
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		// With doOutput set, writing the form body sends the login as a POST.
		login.getOutputStream().write("j_username=ana21&j_password=segredo".getBytes(StandardCharsets.UTF_8));
		// Only the name=value part of the first Set-Cookie is kept. If the login sets no cookie,
		// this throws a NullPointerException.
		String session = login.getHeaderField("Set-Cookie").split(";")[0];
		HttpURLConnection raw = (HttpURLConnection) new URL(WebApp.url("/rawUploadFileAndCreateProcess.do2")).openConnection();
		raw.setRequestMethod("POST");
		raw.setRequestProperty("Cookie", session);
		// headers holds name/value pairs taken two at a time; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < headers.length; i += 2) {
			raw.setRequestProperty(headers[i], headers[i + 1]);
		}
		raw.setDoOutput(true);
		OutputStream body = raw.getOutputStream();
		// The body is the file content itself, sent as UTF-8.
		body.write("Planta de localização".getBytes(StandardCharsets.UTF_8));
		body.close();
		return raw;
	}
}
