/*
 * Starts the Spring web context and the BIRT engine once for the class, over a mock servlet
 * context and an in-memory H2 database, and fills two small tables. It then drives the report
 * beans the way a request would. The parameter-form tests call ReportLoader.loadReport and read
 * what it leaves as request attributes. The last test calls the ReportProcessor bean for HTML, PDF
 * and spreadsheet output. Engine and context are shared by every test, so start runs before any of
 * them and stop tears both down in reverse order.
 */
package com.ixberex.ipdms.analise.relatorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.sql.DataSource;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.eclipse.birt.report.engine.api.IParameterDefnBase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;

import com.ixberex.ipdms.integration.birt.utility.ReportLoader;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

/**
 * The report jobs as the actions run them: the parameter form through the ReportLoader bean and
 * the report itself through the ReportProcessor bean, on the start's own context and data source.
 */
public class ReportsTest {

	/**
	 * The path is relative to the working directory, so the tests must be run from the project
	 * root; every test uses this one design.
	 */
	private static final File DESIGN = new File("src/test/resources/reports/cidades.rptdesign");

	/**
	 * Kept so that stop can hand the same context to contextDestroyed.
	 */
	private static MockServletContext servletContext;
	private static ContextLoaderListener contextLoader;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the context starts, since a system property read at startup must already be
		// there. DB_CLOSE_DELAY=-1 keeps the named in-memory database, and the tables made below,
		// alive after their connection closes.
		System.setProperty("db.url", "jdbc:h2:mem:start;DB_CLOSE_DELAY=-1");
		// Resource paths resolve against src/main/webapp on the file system rather than on the
		// classpath.
		servletContext = new MockServletContext("src/main/webapp", new org.springframework.core.io.FileSystemResourceLoader());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath*:spring/*.xml");
		contextLoader = new ContextLoaderListener();
		contextLoader.contextInitialized(new ServletContextEvent(servletContext));
		// what InitializeBirtEngineListener does first
		BIRT.getInstance().initialize();

		// Goes through the context's own dataSource bean, so the rows land in the database the
		// beans query.
		Connection connection = ((DataSource) SpringAppContext.getBeanByName("dataSource")).getConnection();
		Statement statement = connection.createStatement();
		statement.execute("create table PAIS (CODIGO varchar(2), NOME varchar(40))");
		// PT appears twice and one name holds an ampersand. The form test expects three distinct,
		// sorted options, with the ampersand escaped as &amp;.
		statement.execute("insert into PAIS values ('PT', 'Portugal'), ('AO', 'Angola'), ('PT', 'Portugal'), ('BR', 'Brasil & Cia')");
		statement.execute("create table CIDADE (PAIS varchar(2), NOME varchar(40))");
		// Two cities have PAIS PT, which the cascading test expects in the order Lisboa, Porto.
		statement.execute("insert into CIDADE values ('AO', 'Luanda'), ('PT', 'Porto'), ('PT', 'Lisboa'), ('BR', 'Recife')");
		connection.close();
	}

	@AfterClass
	public static void stop() {
		// The engine goes first, then the context, the reverse of start.
		BIRT.getInstance().destroy();
		contextLoader.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/**
	 * Each request is bound to the shared servlet context, so anything read from the request's
	 * servlet context is the one started above.
	 */
	private MockHttpServletRequest request() {
		return new MockHttpServletRequest(servletContext);
	}

	@Test
	public void theParameterFormListsTheOptionsFromTheDatabase() {
		MockHttpServletRequest request = request();
		// The value sent here is the option expected to come back marked selected.
		request.setParameter("pais", "PT");

		SpringAppContext.getUniqueBeanByType(ReportLoader.class).loadReport(request, "numero", DESIGN);

		assertEquals("Cidades", request.getAttribute("nome"));
		// The required-parameter list holds each name wrapped in single quotes.
		assertEquals(Arrays.asList("'pais'"), request.getAttribute("isreqlist"));
		// Worked case: the four PAIS rows give three distinct options sorted by label (Angola,
		// Brasil & Cia, Portugal), and only PT is selected.
		assertArrayEquals(new Object[] { "<option value='AO'>Angola</option>", "<option value='BR'>Brasil &amp; Cia</option>",
				"<option value='PT'selected >Portugal</option>" }, (Object[]) request.getAttribute("pais"));
		assertEquals("dd-MM-yyyy", request.getAttribute("formatacaodata"));
	}

	@Test
	public void eachListOfACascadingGroupHoldsTheRowsOfTheValueChosenAbove() {
		MockHttpServletRequest request = request();
		// parametro_alterado names the parameter just changed, so the lower list of its group,
		// cidade, is filled for that value.
		request.setParameter("paisLocal", "PT");
		request.setParameter("parametro_alterado", "paisLocal");

		SpringAppContext.getUniqueBeanByType(ReportLoader.class).loadReport(request, "numero", DESIGN);

		// The cascading lists use double-quoted values and the code as label, unlike the
		// single-quoted form list above.
		assertArrayEquals(new Object[] { "<option value=\"AO\" >AO</option>", "<option value=\"BR\" >BR</option>",
				"<option value=\"PT\" selected >PT</option>" }, (Object[]) request.getAttribute("paisLocal"));
		// Of the four CIDADE rows, only Porto and Lisboa have PAIS PT, and they are listed
		// alphabetically.
		assertArrayEquals(new Object[] { "<option value=\"Lisboa\" >Lisboa</option>", "<option value=\"Porto\" >Porto</option>" },
				(Object[]) request.getAttribute("cidade"));
		// The changed parameter comes back as the only one to reload.
		assertEquals(Arrays.asList("paisLocal"), request.getAttribute("recarregaveis"));
	}

	/** Another request, for a design that is not there, comes between the form's two calls. */
	@Test
	public void theParameterFormKeepsItsReportWhileAnotherRequestOpensAnother() throws Exception {
		// Loads the form's metadata on this thread, which sets the name read back at the end.
		BIRT.getInstance().getMetaData(DESIGN.getAbsolutePath(), new ArrayList<IParameterDefnBase>(),
				new HashMap<String, Object[]>(), request());
		Thread other = new Thread() {
			@Override
			public void run() {
				// Runs on its own thread against a design that does not exist; its failure must
				// leave this thread's report name as it was.
				BIRT.getInstance().processReport(request(), "src/test/resources/reports/nenhum.rptdesign",
						new HashMap<String, String[]>(), new ByteArrayOutputStream(), "report/images", ".");
			}
		};
		other.start();
		// Joining ensures the other request has finished before the name is checked.
		other.join();

		assertEquals("Cidades", BIRT.getInstance().getReportName());
	}

	@Test
	public void theParameterFormClosesTheConnectionsItOpens() throws Exception {
		// The counting query opens and closes a connection of its own, so it adds the same amount
		// to both counts. Any difference then comes from loadReport.
		int before = openSessions();
		SpringAppContext.getUniqueBeanByType(ReportLoader.class).loadReport(request(), "numero", DESIGN);
		assertEquals(before, openSessions());
	}

	private static int openSessions() throws Exception {
		Connection connection = ((DataSource) SpringAppContext.getBeanByName("dataSource")).getConnection();
		// H2's INFORMATION_SCHEMA.SESSIONS has one row per open session.
		ResultSet sessions = connection.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		sessions.next();
		int count = sessions.getInt(1);
		connection.close();
		return count;
	}

	@Test
	public void theReportRunsWithTheRequestParameters() throws Exception {
		ReportProcessor processor = SpringAppContext.getUniqueBeanByType(ReportProcessor.class);
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("pais", new String[] { "AO" });
		// A parameter the design does not declare is passed as well, and the run must still
		// succeed.
		parameters.put("outro", new String[] { "x" });

		ByteArrayOutputStream html = new ByteArrayOutputStream();
		processor.processReport(request(), DESIGN.getAbsolutePath(), parameters, html, "report/images", ".");
		// The rendered HTML is the failure message, so a miss shows what came out.
		assertTrue(html.toString("UTF-8"), html.toString("UTF-8").contains("Pais escolhido: AO"));

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		processor.processPdfReport(request(), DESIGN.getAbsolutePath(), parameters, pdf, ".");
		// The PDF is parsed back to text, because its raw bytes cannot be searched for the phrase.
		PDDocument document = PDDocument.load(new ByteArrayInputStream(pdf.toByteArray()));
		assertTrue(new PDFTextStripper().getText(document).contains("Pais escolhido: AO"));
		document.close();

		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		processor.processExcelReport(request(), DESIGN.getAbsolutePath(), parameters, xls);
		// The spreadsheet output is read as UTF-8 text, and the value must stand alone between two
		// tags.
		assertTrue(xls.toString("UTF-8").contains(">Pais escolhido: AO<"));
	}
}
