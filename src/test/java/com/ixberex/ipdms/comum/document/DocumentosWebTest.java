/*
 * Runs the document pages as rita22 on two processes made once for the class. Process 22200
 * (ServicoOnline 22203) has three documents, and process 22300 (ServicoOnline 22303) has one
 * document tied to its task 22300. Tests read the pages' text or JSON and the tables behind them.
 * The lock test leaves a LOCK and an UNLOCK row on document 22211, and the save test leaves
 * document 22311 inactive, so later checks on those rows see these changes.
 */
package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.LockActionEnum;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The documents of a process, their certification and locks. */
public class DocumentosWebTest {

	private static Browser browser;
	private static ColaboradorInfo rita;
	private static ServicoOnline processo;

	@BeforeClass
	public static void rows() throws Exception {
		rita = WebApp.user(22002, "rita22", "segredo");
		processo = Fixture.processo(22200, rita);
		// Document numbers are counted from the process number: 22210 to 22212 for process 22200,
		// and 22311 for process 22300.
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22210, processo, rita, "Requerimento inicial", "pdf",
				Fixture.pdf("Requerimento"));
		DocumentoAnexadoTramitacao parecer = new DocumentoAnexadoTramitacao();
		// A tramitação document names its stage; etapa(22200) loads stage 22201.
		parecer.setEtapa(Fixture.etapa(22200));
		Fixture.documento(parecer, 22211, processo, rita, "Parecer tecnico", "pdf", Fixture.pdf("Parecer"));
		DocumentoAnexadoInstrucao certificado = new DocumentoAnexadoInstrucao();
		// The certificate info is saved first so that the document can refer to it; its subject
		// and issuer are what showCertifiedInfo prints.
		CertificateInfo info = new CertificateInfo();
		info.setSubjectDN("CN=Rita Sousa, O=Camara Municipal");
		info.setIssuerDN("CN=Entidade Certificadora");
		info.setSerialNumber("2201");
		info.setImportDate(Calendar.getInstance());
		WebApp.hibernate().save(info);
		certificado.setCertificateInfo(info);
		Fixture.documento(certificado, 22212, processo, rita, "Alvara", "pdf", Fixture.pdf("Alvara"));
		ServicoOnline tarefa = Fixture.processo(22300, rita);
		DocumentoAnexadoTramitacao esboco = new DocumentoAnexadoTramitacao();
		esboco.setEtapa(Fixture.etapa(22300));
		// Linking the draft to task 22300 makes it one of that task's files, which is how the save
		// form lists it.
		esboco.setSolog(Fixture.tarefa(22300));
		Fixture.documento(esboco, 22311, tarefa, rita, "Esboco", "pdf", Fixture.pdf("Esboco"));
		browser = new Browser();
		browser.login("rita22", "segredo");
	}

	/**
	 * Gets a page and fails with its content when the status is not 200.
	 */
	private static Browser.Page page(String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	@Test
	public void theDocumentsOfAProcessAndTheVersionsOfOneAreListed() throws Exception {
		String list = page("/listDocumentos.do2?numero=22203").text();
		// The heading shows the process's idProcessoEntidade, 22200/2024.
		assertTrue(list, list.contains("Documentos do processo 22200/2024"));
		assertTrue(list, list.contains("Requerimento inicial"));
		assertTrue(list, list.contains("Parecer tecnico pdf Doc. Anexado Tramitação Instruir"));

		String versions = page("/listDocumentos.do2?method=historico&numero=22211").text();
		// The history row of 22211 shows version 1, the designation and the active flag S.
		assertTrue(versions, versions.contains("1 Parecer tecnico S"));
	}

	@Test
	public void withoutAClientCertificateNothingIsCertifiedAndACertifiedDocumentShowsItsCertificate() throws Exception {
		String list = page("/certifyDocumentos.do2?numero=22203").text();
		// The test browser offers no client certificate, so certify answers nocertificatefound for
		// 22210, and its certificate info stays null.
		assertTrue(list, list.contains("só uma ligação segura (https) traz"));
		String certify = page("/certifyDocumento.do2?method=certify&ncDocumento=22210").body();
		assertTrue(certify, certify.contains("\"documentId\" : 22210,") && certify.contains("\"nocertificatefound\" : true,"));
		assertNull(((Documento) WebApp.hibernate().find("from Documento where id.numeroConteudo = 22210").get(0)).getCertificateInfo());

		String info = page("/certifyDocumento.do2?method=showCertifiedInfo&ncDocumento=22212").text();
		assertTrue(info, info.contains("Titular: CN=Rita Sousa, O=Camara Municipal Emissor: CN=Entidade Certificadora"));
	}

	@Test
	public void aDocumentIsLockedOnceAndThenUnlocked() throws Exception {
		// DocumentoLock keeps one row per lock action, read in id order by locks(). A second lock
		// is refused with alreadyLocked and adds no row, and unlock then adds UNLOCK after LOCK.
		assertEquals("{\"lockDocumentId\" : 22211}", page("/lockDocumento.do2?method=lock&ncDocumento=22211").body());
		assertEquals(Arrays.asList(LockActionEnum.LOCK), locks());
		String again = page("/lockDocumento.do2?method=lock&ncDocumento=22211").body();
		assertTrue(again, again.contains("\"alreadyLocked\" : true") && again.contains("\"error\" : true"));
		assertEquals(Arrays.asList(LockActionEnum.LOCK), locks());

		assertEquals("{\"unlockDocumentId\" : 22211}", page("/lockDocumento.do2?method=unlock&ncDocumento=22211").body());
		assertEquals(Arrays.asList(LockActionEnum.LOCK, LockActionEnum.UNLOCK), locks());
	}

	@Test
	public void aColleagueWhoIsNotAboveTheCreatorMayNotLockItsDocument() throws Exception {
		// vasco22 is a new user with nothing that puts him above rita22, the creator of 22212, so
		// his lock is refused and no lock row is written.
		WebApp.user(22012, "vasco22", "segredo");
		Browser vasco = new Browser();
		vasco.login("vasco22", "segredo");
		Browser.Page refused = vasco.get("/lockDocumento.do2?method=lock&ncDocumento=22212");
		assertTrue(refused.body(), refused.body().contains("\"accessNotAllowed\" : true") && refused.body().contains("\"error\" : true"));
		assertEquals(0, WebApp.hibernate().find("from DocumentoLock where documento.id.numeroConteudo = 22212").size());
	}

	private static List<?> locks() throws Exception {
		return WebApp.hibernate().find("select lockAction from DocumentoLock where documento.id.numeroConteudo = 22211 order by id");
	}

	@Test
	public void aTaskSavesItsNewFilesAndDeletesTheTickedOnes() throws Exception {
		// The form for ServicoOnline 22303 and task 22300 lists the draft with its number.
		String form = page("/gravarDocumentos.do2?numero=22303&nid=22300").text();
		assertTrue(form, form.contains("Esboco 22311/2024"));

		// In the same post, ticks saved document 0, the draft, for deletion and uploads one new
		// file with its description.
		String saved = postFiles("savedDocuments[0].selected", "on", "documentos[0].description", "Planta de implantacao",
				"documentos[0].formFile", new Browser.Upload("planta.txt", "text/plain", "planta".getBytes())).text();
		assertTrue(saved, saved.contains("Documentos da tarefa"));

		// Lists the active tramitação documents of 22303 with their task. After the save only the
		// new one is left, linked to task 22300, and its stored file reads back at version 1 as
		// the uploaded bytes.
		List<Map<String, Object>> active = WebApp.jdbc().queryForList("SELECT c.NUMEROCONTEUDO, d.DESIGNACAO, l.NID"
				+ " FROM CONTEUDO c JOIN DOCUMENTO d ON d.NUMEROCONTEUDO = c.NUMEROCONTEUDO AND d.VERSAOCONTEUDO = c.VERSAOCONTEUDO"
				+ " JOIN DOCUMENTOANEXADOTRAMITACAO t ON t.NUMEROCONTEUDO = c.NUMEROCONTEUDO AND t.VERSAOCONTEUDO = c.VERSAOCONTEUDO"
				+ " JOIN SOLOG l ON l.ID = t.SOLOG_ID WHERE d.SERVICOONLINE_NUM = 22303 AND c.ACTIVADO = 'S'");
		assertEquals(1, active.size());
		assertEquals("Planta de implantacao", active.get(0).get("DESIGNACAO"));
		assertEquals(22300, active.get(0).get("NID"));
		assertEquals("planta", page("/getExistingDocumentoFile.do2?nc=" + active.get(0).get("NUMEROCONTEUDO") + "&vc=1").body());
	}

	@Test
	public void aTaskWithNoNewFileAndNothingTickedSavesNothing() throws Exception {
		// Opened before the save post, which carries no numero or nid of its own.
		page("/gravarDocumentos.do2?numero=22203&nid=22200");
		String refused = postFiles("documentos[0].description", "").text();
		assertTrue(refused, refused.contains("Não juntou nenhum ficheiro nem escolheu nenhum documento para apagar."));
		// No tramitação document of 22203 got a version above 1.
		assertEquals(0, WebApp.hibernate().find("from DocumentoAnexadoTramitacao where servicoOnline.id.numeroConteudo = 22203 and id.versaoConteudo > 1").size());
	}

	private static Browser.Page postFiles(Object... fields) throws Exception {
		// Puts method=save in front of the given name and value pairs; the values may be strings
		// or Browser.Upload parts.
		Object[] all = new Object[fields.length + 2];
		all[0] = "method";
		all[1] = "save";
		System.arraycopy(fields, 0, all, 2, fields.length);
		Browser.Page page = browser.postMultipart("/gravarDocumentosSave.do2", all);
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	@Test
	public void theVersionsOfNoDocumentAreNotListed() throws Exception {
		// Without numero, the history page shows the error raised when that field is read from the
		// request.
		String refused = page("/listDocumentos.do2?method=historico").text();
		assertTrue(refused, refused.contains("Não foi possível concluir o pedido: An error occured while fetching field numero from request"));
	}
}
