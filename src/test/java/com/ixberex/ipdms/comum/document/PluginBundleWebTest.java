/*
 * Tests, through a Browser session against the running WebApp, two round trips: a template filled
 * for the desktop plug-in and sent back, and a bundle of documents exported and imported again.
 * The @BeforeClass setup creates rows that every test shares: a user, two processes, a template
 * whose docx holds one placeholder, and two instruction documents. It then signs the shared
 * browser in. Downloads go through that browser, while uploads go through a second session from
 * plugin(). Responses are read as bytes and unpacked as docx or zip archives, and saved rows are
 * checked with Hibernate queries.
 */
package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.Test;

/** The desktop plug-in's download of a filled file and its upload back; bundles of documents. */
public class PluginBundleWebTest {

	/**
	 * Signed in once in setup and reused by every test for downloads, listings and the first
	 * import.
	 */
	private static Browser browser;
	/**
	 * Saved in setup; its generated id goes into the plug-in URLs and into the expected document
	 * number.
	 */
	private static Template template;

	@BeforeClass
	public static void rows() throws Exception {
		// The same credentials sign in both the shared browser and each plug-in session.
		ColaboradorInfo marta = WebApp.user(22005, "marta22", "segredo");
		Fixture.processo(22500, marta);
		// The type is saved first so the template refers to a persisted row.
		TipoTemplate oficios = new TipoTemplate();
		oficios.setDesignacao("Oficios");
		WebApp.hibernate().save(oficios);
		template = new Template();
		template.setTipoTemplate(oficios);
		template.setTitulo("Oficio de notificacao");
		template.setNomeOriginalFicheiro("oficio.docx");
		WebApp.hibernate().save(template);
		// The template's file carries the [[ipdms:idProcessoEntidade]] placeholder, which the
		// first test expects to be replaced with the process number.
		Fixture.file(template, docx("Processo [[ipdms:idProcessoEntidade]]"));
		// This second process holds the two documents that the bundle tests list and export.
		ServicoOnline processo = Fixture.processo(22600, marta);
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22610, processo, marta, "Parecer", "pdf", Fixture.pdf("Parecer"));
		// The text document is the one whose versions are counted; the imports add PDF versions to
		// it.
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22611, processo, marta, "Informacao", "txt", "Informacao".getBytes());
		browser = new Browser();
		browser.login("marta22", "segredo");
		Fixture.office();
	}

	/**
	 * Builds a one-paragraph docx in memory; it is used both as the template's file and as the
	 * edited file the plug-in sends back.
	 */
	private static byte[] docx(String text) throws Exception {
		XWPFDocument document = new XWPFDocument();
		document.createParagraph().createRun().setText(text);
		// the custom properties where the program keeps the document's data (DocumentFillerHelper)
		document.getProperties().getCustomProperties().addProperty("modelo", "oficio");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.write(out);
		return out.toByteArray();
	}

	/** The text of a docx: its document.xml without the markup. */
	private static String text(byte[] docx) throws Exception {
		// A docx is a zip, so entries are read in order until word/document.xml is reached.
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(docx));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			if ("word/document.xml".equals(entry.getName())) {
				// Removes every tag so text split across runs joins up; for example
				// "<w:r><w:t>Processo</w:t></w:r>" becomes "Processo".
				return IOUtils.toString(in, "UTF-8").replaceAll("<[^>]+>", "");
			}
		}
		// Returns null when there is no document.xml, and callers then fail with a
		// NullPointerException rather than a failed assertion.
		return null;
	}

	/** The plug-in's own session, as it signs in apart from the browser. */
	private static Browser plugin() throws Exception {
		// A new Browser that signs in on its own, so plug-in requests do not share the shared
		// browser's session.
		Browser plugin = new Browser();
		plugin.login("marta22", "segredo");
		return plugin;
	}

	@Test
	public void theTemplateIsFilledForTheTaskAndTheEditedFileIsSavedAsADocumentOfIt() throws Exception {
		// Asking with templateId, and without ncDocumento, makes the server fill the template for
		// the named task and process.
		Browser.Page filled = browser.get("/downloadPluginFile.do2?servicoOnlineId=22503&nid=22500&templateId=" + template.getId());
		assertEquals(filled.toString(), 200, filled.status);
		assertTrue(text(filled.bytes), text(filled.bytes).contains("Processo 22500/2024"));

		// The upload names the task through nid; the refusal test sends the same fields without
		// it.
		Browser.Page sent = plugin().postMultipart("/uploadPluginFile.do2", "ncServicoOnline", "22503", "nid", "22500",
				"templateId", String.valueOf(template.getId()), "filename", "oficio.docx",
				"file", new Browser.Upload("oficio.docx", "application/octet-stream", docx("Notificamos o requerente")));
		assertEquals(sent.toString(), 200, sent.status);
		// Exactly one row is expected, so a second save of the same upload would fail here.
		List<?> saved = WebApp.hibernate().find("select id.numeroConteudo, designacao, numeroDocumento from DocumentoTemplate where servicoOnline.id.numeroConteudo = 22503");
		assertEquals(1, saved.size());
		Object[] documento = (Object[]) saved.get(0);
		assertEquals("Oficio de notificacao", documento[1]);
		// The number must be a positive integer with no leading zero, then "/T/", then the
		// template id; with id 7, "15/T/7" matches and "015/T/7" does not.
		assertTrue((String) documento[2], ((String) documento[2]).matches("[1-9][0-9]*/T/" + template.getId()));

		// Asking for ncDocumento and vcDocumento 1 returns the saved file, which must hold the
		// uploaded text rather than the template's.
		Browser.Page again = browser.get("/downloadPluginFile.do2?servicoOnlineId=22503&nid=22500&ncDocumento=" + documento[0] + "&vcDocumento=1");
		assertTrue(text(again.bytes), text(again.bytes).contains("Notificamos o requerente"));
	}

	@Test
	public void aFileSentWithoutItsTaskIsRefused() throws Exception {
		// Same upload as the first test but without nid; a 500 is expected and no row may be
		// written.
		Browser.Page sent = plugin().postMultipart("/uploadPluginFile.do2", "ncServicoOnline", "22503",
				"templateId", String.valueOf(template.getId()), "filename", "oficio.docx",
				"file", new Browser.Upload("oficio.docx", "application/octet-stream", docx("Sem tarefa")));
		assertEquals(500, sent.status);
		// Counts rows whose comentario equals the refused file's text; zero are expected.
		assertEquals(0, WebApp.hibernate().find("from DocumentoTemplate where comentario = 'Sem tarefa'").size());
	}

	/**
	 * Entry names in the order they appear in the archive.
	 */
	private static List<String> entries(byte[] zip) throws Exception {
		List<String> names = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			names.add(entry.getName());
		}
		return names;
	}

	/**
	 * Rows of [version, extension] for the text document, in ascending version order, so index 1
	 * is version 2.
	 */
	private static List<?> versions() throws Exception {
		return WebApp.hibernate().find("select id.versaoConteudo, extensao from Documento where id.numeroConteudo = 22611 order by id.versaoConteudo");
	}

	@Test
	public void theChosenDocumentsAreExportedAsABundleAndImportedBackAsNewPdfVersions() throws Exception {
		// Each rowSelected_<process>=checked parameter selects a process whose documents are
		// listed.
		String list = browser.get("/listDocumentsOfProcesses.do2?rowSelected_22600=checked").text();
		assertTrue(list, list.contains("22610/2024 Parecer 22600/2024 22611/2024 Informacao 22600/2024"));

		Browser.Page bundle = browser.post("/downloadBundle.do2", "export_22610", "checked", "export_22611", "checked");
		assertEquals(bundle.toString(), 200, bundle.status);
		assertEquals(3, entries(bundle.bytes).size());
		assertTrue(entries(bundle.bytes).toString(), entries(bundle.bytes).contains("metadata.xml"));

		String imported = browser.postMultipart("/importBundle.do2",
				"bundleFile", new Browser.Upload("bundle.zip", "application/zip", bundle.bytes)).text();
		assertTrue(imported, imported.contains("Informacao (versão 2)"));
		// The imported copy of the text document becomes version 2 with the pdf extension.
		assertEquals("[2, pdf]", java.util.Arrays.toString((Object[]) versions().get(1)));

		// Importing the same bundle again through the plug-in endpoint must add a third version.
		assertEquals(200, plugin().postMultipart("/importBundleFromPlugin.do2",
				"bundle", new Browser.Upload("bundle.zip", "application/zip", bundle.bytes)).status);
		assertEquals(3, versions().size());
	}

	@Test
	public void aBundleThatThisSystemDidNotExportIsNotImported() throws Exception {
		// A zip holding only a PDF, with no metadata.xml, unlike an exported bundle.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("parecer.pdf"));
		out.write(Fixture.pdf("Parecer alheio"));
		out.close();
		// The count is taken first, so the check holds whether or not the other bundle test has
		// already added versions.
		int before = versions().size();

		assertEquals(500, plugin().postMultipart("/importBundleFromPlugin.do2",
				"bundle", new Browser.Upload("bundle.zip", "application/zip", zip.toByteArray())).status);
		assertEquals(before, versions().size());
	}
}
