/*
 * Checks documents generated from templates: the process variant's Word model filled with process
 * data in its custom properties, the emission and replacement of template documents in a task, the
 * refusal to overwrite a document locked by another user, and the PDFs of a task and a process.
 * The setup gives the first process's variant an OLE2 model file, creates a template type and
 * template, and adds a second user who owns the locked document. Helpers build OLE2 and docx files
 * and read back custom properties and PDF text. task() deploys a one-task workflow, starts it, and
 * repoints SOLOG rows to the new task's id.
 */
package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.DocumentoLock;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.domain.entity.documento.LockActionEnum;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.BeforeClass;
import org.junit.Test;

/** Documents from templates and the PDF of a task and of a process. */
public class TemplatesWebTest {

	/**
	 * Signed in as the first user; every request in these tests goes through it.
	 */
	private static Browser browser;
	/**
	 * Template saved in setup; its id selects the emission form and is the key in the
	 * DOCUMENTOTEMPLATEBASE query.
	 */
	private static Template auto;
	/**
	 * Owner and locker of the document that the shared user must not replace.
	 */
	private static ColaboradorInfo tiago;

	@BeforeClass
	public static void rows() throws Exception {
		ColaboradorInfo sara = WebApp.user(22010, "sara22", "segredo");
		ServicoOnline processo = Fixture.processo(29000, sara);
		Variante variante = processo.getVariante();
		// The model's file name is set on the variant and saved before the file itself is stored.
		variante.setTemplateInstrucaoFile("modelo.doc");
		WebApp.hibernate().update(variante);
		Fixture.file(variante, word());
		Fixture.processo(29100, sara);
		Fixture.keyStore();
		TipoTemplate autos = new TipoTemplate();
		autos.setDesignacao("Autos");
		WebApp.hibernate().save(autos);
		auto = new Template();
		auto.setTitulo("Auto de vistoria");
		auto.setNomeOriginalFicheiro("auto.docx");
		auto.setTipoTemplate(autos);
		WebApp.hibernate().save(auto);
		// Created after the template so it can own the locked document in its test.
		tiago = WebApp.user(22011, "tiago22", "segredo");
		browser = new Browser();
		browser.login("sara22", "segredo");
	}

	/** A Word 97 document (OLE2) with its summaries, where the model's custom properties go. */
	private static byte[] word() throws Exception {
		// An OLE2 file with the two summary streams; DocumentSummaryInformation is where custom
		// properties are read back from.
		POIFSFileSystem word = new POIFSFileSystem();
		ByteArrayOutputStream summary = new ByteArrayOutputStream();
		PropertySetFactory.newSummaryInformation().write(summary);
		word.createDocument(new ByteArrayInputStream(summary.toByteArray()), SummaryInformation.DEFAULT_STREAM_NAME);
		// Resetting reuses the buffer, so the second stream does not carry the first stream's
		// bytes.
		summary.reset();
		PropertySetFactory.newDocumentSummaryInformation().write(summary);
		word.createDocument(new ByteArrayInputStream(summary.toByteArray()), DocumentSummaryInformation.DEFAULT_STREAM_NAME);
		// The WordDocument stream holds only a short text.
		word.createDocument(new ByteArrayInputStream("Auto de notificacao".getBytes()), "WordDocument");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		word.writeFilesystem(out);
		return out.toByteArray();
	}

	private static CustomProperties properties(byte[] word) throws Exception {
		// Reopens the returned bytes and reads the custom properties from the
		// DocumentSummaryInformation stream.
		POIFSFileSystem filled = new POIFSFileSystem(new ByteArrayInputStream(word));
		return ((DocumentSummaryInformation) PropertySetFactory.create(
				filled.createDocumentInputStream(DocumentSummaryInformation.DEFAULT_STREAM_NAME))).getCustomProperties();
	}

	/**
	 * Same docx builder as in the plug-in test, but with modelo set to auto.
	 */
	private static byte[] docx(String text) throws Exception {
		org.apache.poi.xwpf.usermodel.XWPFDocument document = new org.apache.poi.xwpf.usermodel.XWPFDocument();
		document.createParagraph().createRun().setText(text);
		document.getProperties().getCustomProperties().addProperty("modelo", "auto");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.write(out);
		return out.toByteArray();
	}

	@Test
	public void theVariantsModelComesWithTheProcesssData() throws Exception {
		// numero and etapaId are expected back verbatim as the processo and etapa properties.
		Browser.Page standard = browser.get("/standardModelo.do2?numero=29003&etapaId=Instruir29000");
		assertEquals(standard.toString(), 200, standard.status);
		CustomProperties properties = properties(standard.bytes);
		assertEquals("29003", properties.get("processo"));
		assertEquals("Instruir29000", properties.get("etapa"));
		assertEquals("sara22", properties.get("uName"));
		assertEquals("29000", properties.get("numeroProcessoSano"));
		// anoProcesso2D holds the process year in two digits.
		assertEquals("24", properties.get("anoProcesso2D"));

		// The idle endpoint also writes processo but leaves numeroprocesso out, so get() returns
		// null for it.
		CustomProperties idle = properties(browser.get("/idle.do2?numero=29003&etapaId=Instruir29000").bytes);
		assertEquals("29003", idle.get("processo"));
		assertEquals(null, idle.get("numeroprocesso"));
	}

	@Test
	public void aDocumentOfATemplateIsEmittedInTheTaskAndReplacedByANewVersion() throws Exception {
		String templates = browser.get("/createTemplateDocument.do2?numero=29003&nid=29000").text();
		assertTrue(templates, templates.contains("Auto de vistoria"));
		// The later posts name neither template nor process, so this request must come first in
		// the same session.
		String emit = browser.get("/emitirTemplate.do2?numero=29003&nid=29000&templateId=" + auto.getId()).text();
		assertTrue(emit, emit.contains("Auto de vistoria Modelo preenchido"));

		String saved = browser.postMultipart("/emitirTemplate.do2", "method", "save", "uploadFile.description", "Auto 1",
				"uploadFile.formFile", new Browser.Upload("auto.docx", "application/octet-stream", docx("Vistoria feita"))).text();
		// Expected text: the description, version 1, and the edit link.
		assertTrue(saved, saved.contains("Auto 1 1 editar"));
		// DISTINCT makes several versions of one document count once, so one row means a single
		// document.
		List<Map<String, Object>> documents = WebApp.jdbc().queryForList("SELECT DISTINCT NUMEROCONTEUDO FROM DOCUMENTOTEMPLATEBASE WHERE DOCUMENTTEMPLATE_ID = ?",
				new Object[] { auto.getId() });
		assertEquals(1, documents.size());
		Object numero = documents.get(0).get("NUMEROCONTEUDO");

		// Sending ncDocumento makes the upload a new version of that document; saveAndExit then
		// redirects to the homepage.
		Browser.Page exit = browser.postMultipart("/emitirTemplate.do2", "method", "saveAndExit", "ncDocumento", String.valueOf(numero),
				"uploadFile.description", "Auto 2",
				"uploadFile.formFile", new Browser.Upload("auto.docx", "application/octet-stream", docx("Vistoria refeita")));
		assertTrue(exit.toString(), exit.location.endsWith("homepage.do2"));
		// The session still holds the document list, which now shows version 2.
		String list = browser.get("/emitirTemplate.do2?method=refreshDocumentList").text();
		assertTrue(list, list.contains("Auto 2 2 editar"));
	}

	@Test
	public void aDocumentLockedByAnotherUserIsNotReplaced() throws Exception {
		// A second template of the same type, used only as the locked document's template.
		Template embargo = new Template();
		embargo.setTitulo("Auto de embargo");
		embargo.setNomeOriginalFicheiro("embargo.docx");
		embargo.setTipoTemplate(auto.getTipoTemplate());
		WebApp.hibernate().save(embargo);
		DocumentoTemplate oficio = new DocumentoTemplate();
		oficio.setDocumentTemplate(embargo);
		// The locked document 29010 is attached to the ServicoOnline loaded through
		// Conteudo.Id(29003, 1).
		Fixture.documento(oficio, 29010, (ServicoOnline) WebApp.hibernate().get(ServicoOnline.class, new Conteudo.Id(29003, 1)),
				tiago, "Auto de tiago", "docx", docx("Vistoria de tiago"));
		// A LOCK row held by the other user, dated now.
		DocumentoLock lock = new DocumentoLock();
		lock.setDocumento(oficio);
		lock.setLockUser(tiago);
		lock.setLockAction(LockActionEnum.LOCK);
		lock.setLockDate(Calendar.getInstance());
		WebApp.hibernate().save(lock);

		// Opens the form first so the save below has a template and a process in the session.
		browser.get("/emitirTemplate.do2?numero=29003&nid=29000&templateId=" + embargo.getId());
		String refused = browser.postMultipart("/emitirTemplate.do2", "method", "save", "ncDocumento", "29010",
				"uploadFile.description", "Auto de sara",
				"uploadFile.formFile", new Browser.Upload("auto.docx", "application/octet-stream", docx("Vistoria de sara"))).text();
		assertTrue(refused, refused.contains("O documento está bloqueado por outro utilizador e não pode ser alterado."));
		// Version 1 must still be the highest, so the refused save wrote no version.
		assertEquals(1, WebApp.jdbc().queryForInt("SELECT MAX(VERSAOCONTEUDO) FROM CONTEUDO WHERE NUMEROCONTEUDO = 29010"));
	}

	private static String text(byte[] pdf) throws Exception {
		// The PDF is closed in finally, so a failed text extraction does not leave it open.
		PDDocument document = PDDocument.load(new ByteArrayInputStream(pdf));
		try {
			return new PDFTextStripper().getText(document);
		} finally {
			document.close();
		}
	}

	/** The process's instance in the workflow engine, and the entry of its open task (as the engine's hook writes it). */
	private static String task() throws Exception {
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment().addString("documentos29100.bpmn20.xml",
				"<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='ipdms'>"
				+ "<process id='documentos29100' isExecutable='true'><startEvent id='entrada'/>"
				+ "<sequenceFlow id='t1' sourceRef='entrada' targetRef='Instruir29100'/>"
				+ "<userTask id='Instruir29100' name='Instruir29100'/><sequenceFlow id='t2' sourceRef='Instruir29100' targetRef='saida'/>"
				+ "<endEvent id='saida'/></process></definitions>").deploy();
		((RuntimeService) WebApp.bean("runtimeService")).startProcessInstanceByKey("documentos29100", "29103:1");
		// singleResult() expects exactly one task for the business key, which the one-task process
		// gives after its start.
		String nid = ((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceBusinessKey("29103:1").singleResult().getId();
		// The NID moves from 29100 to the engine's task id; Integer.valueOf fails if that id is
		// not numeric.
		WebApp.jdbc().update("UPDATE SOLOG SET NID = ? WHERE NID = 29100", new Object[] { Integer.valueOf(nid) });
		return nid;
	}

	@Test
	public void theTaskAndTheProcessComeAsPdf() throws Exception {
		// task() is called once here; it deploys the process and rewrites SOLOG before the
		// download.
		Browser.Page task = browser.get("/downloadNotificationPdf.do2?nid=" + task());
		assertEquals(task.toString(), 200, task.status);
		// The task's PDF must show the user task's name.
		assertTrue(text(task.bytes), text(task.bytes).contains("Instruir29100"));
		Browser.Page process = browser.get("/downloadServicoOnlinePdf.do2?servicoOnlineId=29103");
		assertEquals(process.toString(), 200, process.status);
		// The process's PDF must carry its number.
		assertTrue(text(process.bytes), text(process.bytes).contains("29100/2024"));
	}
}
