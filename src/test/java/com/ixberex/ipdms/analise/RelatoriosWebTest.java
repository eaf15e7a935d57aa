/*
 * Web tests for the report pages, driven through a browser signed in as an analyst. They cover the
 * report list, the parameter form, runs in HTML, PDF and Excel, denial for a user who is not an
 * analyst, and the error for a request with no report number. The class setup seeds an organic
 * unit, two collaborators (only one marked as analyst), two process types and three processes. It
 * then stores the report design and keeps the report's id in a static field, which the tests use
 * to build their URLs.
 */
package com.ixberex.ipdms.analise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.comum.action.search.Processos;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.web.Browser;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BIRT reports through their pages: Paula, an analyst, runs the report of the processes of a
 * type (src/test/resources/reports/processos.rptdesign, registered in RELATORIO) on the program's
 * processes: two works ("Obra") and a lot ("Loteamento").
 */
public class RelatoriosWebTest {

	/**
	 * Shared signed-in browser for every test except the denial one, which signs in its own user.
	 */
	private static Browser paula;
	/**
	 * Id of the stored report, filled once in the setup and used as the numero or reportId request
	 * parameter.
	 */
	private static long relatorio;

	@BeforeClass
	public static void relatorio() throws Exception {
		Processos.organica(23201, "Obras", null);
		Processos.colaborador(23201, "paula23", "Paula Neves", 23201);
		Processos.colaborador(23202, "joao23", "João Dias", 23201);
		// CASEWHEN sets ANALISTA to 'S' for collaborator 23201 (paula23) and to 'N' for 23202
		// (joao23), so only Paula passes the analyst check.
		Processos.sql("UPDATE COLABORADORINFO SET ANALISTA = CASEWHEN(NUMEROCONTEUDO = 23201, 'S', 'N') WHERE NUMEROCONTEUDO IN (23201, 23202)");
		Variante obra = Processos.tipo(23210, "Obra", 23201);
		Variante loteamento = Processos.tipo(23220, "Loteamento", 23201);
		Processos.processo("paula23", obra, "Muro de suporte");
		Processos.processo("paula23", obra, "Piscina");
		Processos.processo("paula23", loteamento, "Lote 4");
		// The report is saved inside Processos.as, acting as paula23 with a Hibernate session, and
		// the id it returns becomes the static relatorio.
		relatorio = Processos.as("paula23", new Processos.Work<Long>() {
			public Long run(Session session) throws Exception {
				Relatorio processos = new Relatorio();
				processos.setTitulo("Processos por tipo");
				// The design file is read from the test resources through the file manager that
				// FileManagerFactory picks for this Relatorio, and it is saved with the entity.
				FileManagerFactory.get(processos).save(processos, new File("src/test/resources/reports/processos.rptdesign"));
				return processos.getId();
			}
		});
		paula = new Browser();
		paula.login("paula23", "segredo");
	}

	/**
	 * With no parameters it issues a GET. Otherwise it POSTs the parameters, given as alternating
	 * name and value, as the callers pass them.
	 */
	private static Browser.Page open(String path, String... parameters) throws Exception {
		Browser.Page page = parameters.length == 0 ? paula.get(path) : paula.post(path, parameters);
		// The assertion message is the whole page, so a failed status shows what the server
		// answered.
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	@Test
	public void anAnalystSeesTheReportsAndAReportsParameterFormWithTheProgramsProcessTypes() throws Exception {
		assertTrue(open("/listarRelatorios.do2").text().contains("Processos por tipo"));
		String formulario = open("/gerarFormulario.do2?numero=" + relatorio).body();
		// The form body must hold one option per process type of Paula's unit, with the type id as
		// value and the type name as label.
		assertTrue(formulario, formulario.contains("<option value='23210'>Obra</option>"));
		assertTrue(formulario, formulario.contains("<option value='23220'>Loteamento</option>"));
		// showReport, given the same report id, must render the same type options.
		assertTrue(formulario, open("/showReport.do2?reportId=" + relatorio).body().contains(">Obra</option>"));
	}

	@Test
	public void theReportsAreDeniedToWhoIsNoAnalyst() throws Exception {
		Browser joao = new Browser();
		joao.login("joao23", "segredo");
		assertTrue(joao.get("/listarRelatorios.do2").text().contains("Acesso negado"));
	}

	@Test
	public void theReportRunsAsHtmlPdfAndExcelOnTheProcessesOfTheType() throws Exception {
		String numero = String.valueOf(relatorio);
		// With tipo 23210 (Obra) the HTML must list both works and leave out the lot "Lote 4".
		String html = open("/processarFormulario.do2", "numero", numero, "tipo", "23210").text();
		assertTrue(html, html.contains("Muro de suporte") && html.contains("Piscina"));
		assertFalse(html, html.contains("Lote 4"));
		Browser.Page pdf = open("/processarFormularioPdf.do2", "numero", numero, "tipo", "23210");
		assertEquals("application/pdf", pdf.contentType);
		// The PDF bytes are parsed with PDFBox and their text extracted. The document is closed
		// before the assertion, so a failure does not leave it open.
		PDDocument document = PDDocument.load(new ByteArrayInputStream(pdf.bytes));
		String text = new PDFTextStripper().getText(document);
		document.close();
		assertTrue(text, text.contains("Muro de suporte") && !text.contains("Lote 4"));
		// The Excel run uses the other type, 23220, so it must hold the lot and none of the works.
		Browser.Page xls = open("/processarFormularioExcel.do2", "numero", numero, "tipo", "23220");
		assertTrue(xls.body(), xls.body().contains("Lote 4") && !xls.body().contains("Piscina"));
	}

	@Test
	public void aReportNotNamedIsReported() throws Exception {
		// Without a numero parameter the form page answers with the generic failure message
		// instead of a form.
		assertTrue(open("/gerarFormulario.do2").text().contains("Não foi possível concluir o pedido"));
	}
}
