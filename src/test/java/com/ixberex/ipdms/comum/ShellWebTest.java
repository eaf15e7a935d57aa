package com.ixberex.ipdms.comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.WebApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * The back-office shell through the web application's pages: signing in, the menu and its
 * cache, the mailbox, personal notes, product information, contents, the unlock of users,
 * certificates and maps. Sofia is the user of every page; Tiago is locked.
 */
public class ShellWebTest {

	private static JdbcTemplate db;
	private static Browser sofia;

	@BeforeClass
	public static void users() throws Exception {
		db = WebApp.jdbc();
		WebApp.user(20001, "sofia", "segredo");
		WebApp.user(20002, "tiago", "chave");
		WebApp.user(20003, "admin20", "forte");
		WebApp.user(20004, "marta", "senha");
		WebApp.user(20005, "rui", "palavra");
		// 20003 (admin20) is the superuser who cleans the menu cache and unlocks users below.
		db.update("UPDATE COLABORADOR SET SUPERUSER = 'S' WHERE NUMEROCONTEUDO = 20003");
		// a process (variant 20011 of the process type 20010) with the number 20012, that the
		// profile 20013 reads, and Sofia has that profile
		for (int numero = 20010; numero <= 20013; numero++) {
			db.update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (?, 1, 'S', 1, ?)",
					new Object[] {numero, "Processo " + numero});
		}
		db.update("INSERT INTO TIPOCONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (20010, 1)");
		db.update("INSERT INTO PROCESSO (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (20010, 1)");
		db.update("INSERT INTO TIPOCONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (20011, 1)");
		db.update("INSERT INTO VARIANTE (NUMEROCONTEUDO, VERSAOCONTEUDO, DESCRICAO, PROCESSO_NUM, PROCESSO_VER) VALUES (20011, 1, 'Licença', 20010, 1)");
		db.update("INSERT INTO SERVICOONLINE (NUMEROCONTEUDO, VERSAOCONTEUDO, VARIANTE_NUM, VARIANTE_VER, IDPROCESSOENTIDADE,"
				+ " NUMEROUNICOENTRADA, NUMEROUNICOSAIDA, ENVIADO, VALIDADO, DEFINITIVOINVALIDO) VALUES (20012, 1, 20011, 1, 'P-12', 'N', 'N', 'N', 'N', 'N')");
		db.update("UPDATE CONTEUDO SET PERFILCONTEUDO = '000000200131' WHERE NUMEROCONTEUDO IN (20001, 20012)");
		// the process 20014 in its second version, saved again as a process's driver saves it
		db.update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO, PERFILCONTEUDO)"
				+ " VALUES (20014, 1, 'S', 1, 'Processo 20014', '000000200131')");
		db.update("INSERT INTO SERVICOONLINE (NUMEROCONTEUDO, VERSAOCONTEUDO, VARIANTE_NUM, VARIANTE_VER, IDPROCESSOENTIDADE,"
				+ " NUMEROUNICOENTRADA, NUMEROUNICOSAIDA, ENVIADO, VALIDADO, DEFINITIVOINVALIDO) VALUES (20014, 1, 20011, 1, 'P-14', 'N', 'N', 'N', 'N', 'N')");
		// Later tests expect 20014 to have a version 2 row as active and version 1 as inactive,
		// which this resave produces.
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				ServicoOnline processo = RepositoryFactory.getServicoOnlineRepository().getLatest(20014);
				// Evicted first, so setting the version to 0 changes only this detached object and
				// is never flushed onto the stored version 1 row.
				RepositoryFactory.getServicoOnlineRepository().evict(processo);
				processo.setVersaoConteudo(0);
				RepositoryFactory.getServicoOnlineRepository().saveLegacy(processo, 20001);
			}
		});
		sofia = new Browser();
		sofia.login("sofia", "segredo");
	}

	@Test
	public void signsInFromThePresentationPageToTheHomePage() throws Exception {
		// Inserted before the page is read, so the presentation page shows it to a visitor who has
		// not signed in.
		db.update("INSERT INTO INFORMACAO (TITULO, TEXTO) VALUES ('Horário', 'Das 9h às 17h')");
		Browser browser = new Browser();
		Page login = browser.get("/informacoes.do2");
		// The page carries the Spring Security login form, whose action is
		// j_spring_security_check.
		assertTrue(login.body(), login.body().contains("j_spring_security_check"));
		assertShows(login, "Horário Das 9h às 17h");
		assertTrue(browser.login("sofia", "segredo").location.endsWith("/ipdms/homepage.do2"));
		assertShows(browser.get("/homepage.do2"), "Página inicial");
	}

	@Test
	public void theMenuListsTheUsersModulesAndIsCachedUntilItsCacheIsCleaned() throws Exception {
		db.update("INSERT INTO FUNCAO (ID, ACTIVA, SIGLA) VALUES (20060, TRUE, 'F20')");
		db.update("INSERT INTO ORGANICA (ID, ACTIVE, SIGLA, DESIGNACAO) VALUES (20060, TRUE, 'O20', 'Obras20')");
		db.update("INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (20060, 20060)");
		// admin20 gets the privilege (organic unit and function 20060) that every module() call
		// grants.
		db.update("INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (20003, 1, 20060, 20060)");
		module(20061, "Obras", "/obras.do2");
		Browser admin = new Browser();
		admin.login("admin20", "forte");
		Page home = admin.get("/homepage.do2");
		assertTrue(home.body(), home.body().contains("<a href=\"/ipdms/obras.do2\">Obras</a>"));
		module(20062, "Licenças", "/licencas.do2");
		// The second module is not shown yet, because the menu was cached on the first visit to
		// the home page.
		assertFalse(admin.get("/homepage.do2").text().contains("Licenças"));
		assertShows(admin.post("/cleanCache.do2", "method", "cleanMenu"), "A cache dos menus foi limpa.");
		assertShows(admin.get("/homepage.do2"), "Licenças");
	}

	private static void module(int id, String titulo, String link) {
		db.update("INSERT INTO MODULO (ID, QNAME, TITULO, LINK, PESQUISA, USEASDEFAULTICON) VALUES (?, ?, ?, ?, FALSE, FALSE)",
				new Object[] {id, "shell." + id, titulo, link});
		// Each module is reached through the 20060 privilege only.
		db.update("INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) VALUES (?, 20060, 20060)", new Object[] {id});
	}

	@Test
	public void redirectsToTheForwardThatItsParameterNames() throws Exception {
		assertTrue(sofia.get("/redirect.do2?forward=informacoes").location.endsWith("/ipdms/informacoes.do2"));
		// A forward name that is not known falls back to the home page.
		assertTrue(sofia.get("/redirect.do2?forward=outra").location.endsWith("/ipdms/homepage.do2"));
	}

	@Test
	public void readsAndDeletesAMessageOfTheMailbox() throws Exception {
		db.update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO, DESCRICAOCOMPRIDA, DATAEMISSAO)"
				+ " VALUES (20020, 1, 'S', 1, 'Reunião', 'Amanhã às 10h', CURRENT_TIMESTAMP)");
		// FOLDER 'LE' is the unread list and the sender 20002 is shown as tiago. Viewing the
		// message moves it to 'LI'.
		db.update("INSERT INTO MAILBOX (NUMEROMENSAGEM, CODUTILIZADOR, FOLDER, EMISSOR, CANCELADA) VALUES (20020, 20001, 'LE', 20002, FALSE)");
		assertShows(sofia.get("/mailbox.do2"), "Itens por Ler");
		Page unread = sofia.get("/mailboxDo.do2?list=Itens+por+Ler");
		assertTrue(unread.body(), unread.body().contains("mailboxView.do2?numero=20020"));
		Page message = sofia.get("/mailboxView.do2?numero=20020");
		assertShows(message, "Reunião De: tiago");
		assertShows(message, "Amanhã às 10h");
		assertEquals("LI", db.queryForObject("SELECT FOLDER FROM MAILBOX WHERE NUMEROMENSAGEM = 20020", String.class));
		assertTrue(sofia.get("/mailboxCancel.do2?numero=20020").location.endsWith("/ipdms/mailbox.do2"));
		// Cancelling deletes the mailbox row outright rather than moving it.
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM MAILBOX WHERE NUMEROMENSAGEM = 20020"));
	}

	@Test
	public void writesAMessageThatEachRecipientFindsUnreadAndOneReads() throws Exception {
		db.update("UPDATE COLABORADOR SET INTERNO = 'E' WHERE NUMEROCONTEUDO IN (20001, 20002)");
		assertTrue(sofia.get("/mailboxDo.do2?list=Nova+Mensagem").body().contains("mailboxShowUsers.do2"));
		// the picker opened with the numbers of "Para" checks them, and hands the checked ones back
		Page users = sofia.get("/mailboxShowUsers.do2?ids=20002%3B20001");
		assertTrue(users.body(), users.body().contains("value=\"20002\" checked") && users.body().contains("value=\"20001\" checked"));
		assertTrue(users.body(), users.body().contains("onclick=\"escolher(this.form)\">Escolher</button>"));
		// the mistakes that the form checks, shown with what was written
		Page wrong = sofia.post("/mailboxSend.do2", "destinatario", "20001", "assunto", "", "mensagem", "Na sexta às 9h");
		assertShows(wrong, "Não pode ser destinatário do seu próprio pedido.");
		assertShows(wrong, "Falta o assunto.");
		assertTrue(wrong.body(), wrong.body().contains("Na sexta às 9h</textarea>"));
		// Two recipients, separated by ';'.
		assertTrue(sofia.post("/mailboxSend.do2", "destinatario", "20004;20005", "assunto", "Vistoria", "mensagem", "Na sexta às 9h")
				.location.endsWith("/ipdms/mailbox.do2"));
		// The message is found by its title, so 'Vistoria' must be unique in CONTEUDO.
		String link = "mailboxView.do2?numero=" + db.queryForInt("SELECT NUMEROCONTEUDO FROM CONTEUDO WHERE TITULO = 'Vistoria'");
		assertTrue(sofia.get("/mailboxDo.do2?list=Itens+Enviados").body().contains(link));
		Browser rui = new Browser();
		rui.login("rui", "palavra");
		Browser marta = new Browser();
		marta.login("marta", "senha");
		assertTrue(rui.get("/mailboxDo.do2?list=Itens+por+Ler").body().contains(link));
		assertTrue(marta.get("/mailboxDo.do2?list=Itens+por+Ler").body().contains(link));
		Page message = marta.get("/" + link);
		assertShows(message, "Vistoria De: sofia");
		assertShows(message, "Na sexta às 9h");
		// Reading moves only marta's copy to the read list. rui's copy stays unread, as checked
		// next.
		assertFalse(marta.get("/mailboxDo.do2?list=Itens+por+Ler").body().contains(link));
		assertTrue(marta.get("/mailboxDo.do2?list=Itens+Lidos").body().contains(link));
		assertTrue(rui.get("/mailboxDo.do2?list=Itens+por+Ler").body().contains(link));
	}

	@Test
	public void keepsPersonalNotes() throws Exception {
		// Id 0 saves a new note.
		assertTrue(sofia.post("/comentarioPessoal.do2", "method", "save", "id", "0", "comentario", "Ligar ao requerente")
				.location.contains("/comentarioPessoal.do2?method=list"));
		// The new note's id is found by its text.
		long id = db.queryForLong("SELECT ID FROM COMENTARIOPESSOAL WHERE COMENTARIO = 'Ligar ao requerente'");
		assertShows(sofia.get("/comentarioPessoal.do2?method=list"), "Ligar ao requerente");
		assertTrue(sofia.get("/comentarioPessoal.do2?method=edit&comentarioid=" + id).body().contains("Ligar ao requerente</textarea>"));
		sofia.post("/comentarioPessoal.do2", "method", "save", "id", String.valueOf(id), "comentario", "Ligar amanhã");
		assertShows(sofia.get("/comentarioPessoal.do2?method=listAjax"), "Ligar amanhã");
		assertTrue(sofia.get("/comentarioPessoal.do2?method=popup&valuePlaceId=campo").body().contains("data-place=\"campo\""));
		// removeRow_<id> set to "checked" selects the note to remove.
		sofia.post("/comentarioPessoal.do2", "method", "remove", "removeRow_" + id, "checked");
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM COMENTARIOPESSOAL WHERE ID = " + id));
	}

	/**
	 * The product information is read beside the classes, as in the deployed war: the products of
	 * WEB-INF/lib (none) and the war's manifest, the program's title and version.
	 */
	@Test
	public void showsTheProductInformationOfTheDeployedWarAndTheGridZone() throws Exception {
		assertShows(sofia.get("/ipdmsProductInfo.do2"), "Sobre o produto ipdms 1.0-SNAPSHOT");
		assertTrue(sofia.get("/showGrid.do2?parentId=7").body().contains("data-parent=\"7\""));
	}

	@Test
	public void showsAContentByNumberAndVersion() throws Exception {
		Page content = sofia.get("/displayconteudo.do2?numero=20012&versao=1");
		assertShows(content, "Processo 20012");
		// Number 0 is rejected, and the reason is shown in the page.
		assertShows(sofia.get("/displayconteudo.do2?numero=0"), "Não foi possível concluir o pedido: request parameter numero was invalid: 0");
	}

	@Test
	public void anAdministratorUnlocksAUser() throws Exception {
		lockTiago();
		Browser admin = new Browser();
		admin.login("admin20", "forte");
		assertShows(admin.get("/unlockColaborador.do2?numero=20002"), "O utilizador 20002 foi desbloqueado");
		assertEquals("N", db.queryForObject("SELECT LOCKED FROM COLABORADORINFO WHERE NUMEROCONTEUDO = 20002", String.class));
	}

	@Test
	public void aLockedUserUnlocksHimselfWithTheCodeThatWasMailed() throws Exception {
		lockTiago();
		Browser tiago = new Browser();
		// A wrong address gets the same answer as a user who is not locked, and nothing is sent.
		assertShows(tiago.post("/getUnlockCode.do2", "username", "tiago", "email", "outro@ipdms.local"), "não está bloqueado ou o endereço de correio não é o seu");
		// Mails are counted before sending, so the new message is the one at that index.
		int mails = WebApp.mail().getReceivedMessages().length;
		assertShows(tiago.post("/getUnlockCode.do2", "username", "tiago", "email", "tiago@ipdms.local"), "foi enviado");
		MimeMessage mail = WebApp.mail().getReceivedMessages()[mails];
		// The code is the run of non-blank characters after "desbloqueio: ". The reluctant match
		// stops at the first '<'.
		Matcher code = Pattern.compile("desbloqueio: (\\S+?)<").matcher(String.valueOf(mail.getContent()));
		assertTrue(String.valueOf(mail.getContent()), code.find());
		assertShows(tiago.post("/unlockColaboradorByCode.do2", "username", "tiago", "code", "errado"), "não é válido");
		// A wrong code leaves the user locked.
		assertEquals("S", db.queryForObject("SELECT LOCKED FROM COLABORADORINFO WHERE NUMEROCONTEUDO = 20002", String.class));
		assertShows(tiago.post("/unlockColaboradorByCode.do2", "username", "tiago", "code", code.group(1)), "foi desbloqueado");
		assertEquals("N", db.queryForObject("SELECT LOCKED FROM COLABORADORINFO WHERE NUMEROCONTEUDO = 20002", String.class));
	}

	private static void assertShows(Page page, String text) {
		assertTrue(page.toString(), page.text().contains(text));
	}

	/** Tiago locked, as the fifth wrong password leaves him: with a code to unlock. */
	private static void lockTiago() {
		// System.nanoTime() gives each lock a fresh code, so a code mailed after an earlier lock
		// does not match.
		db.update("UPDATE COLABORADORINFO SET LOCKED = 'S', LOGINFAILCOUNT = 5, UNLOCKCODE = 'c" + System.nanoTime() + "' WHERE NUMEROCONTEUDO = 20002");
	}

	@Test
	public void showsTheCertificateOfALogEntry() throws Exception {
		db.update("INSERT INTO CERTIFICATEINFO (ID, SUBJECTDN, ISSUERDN, SERIALNUMBER) VALUES (20030, 'CN=Sofia', 'CN=Autoridade', '42')");
		// Log entry 20031 belongs to content 20012, version 1, and points at certificate 20030.
		db.update("INSERT INTO SOLOG (ID, NUMEROCONTEUDO, VERSAOCONTEUDO, CERTIFICATEINFO_ID) VALUES (20031, 20012, 1, 20030)");
		Page certificate = sofia.get("/showCertificateInfo.do2?id=20031");
		assertShows(certificate, "Titular: CN=Sofia Emissor: CN=Autoridade Número de série: 42");
		// The request presents no client certificate.
		assertShows(sofia.get("/ssl/redirectToSSL.do2"), "Não foi apresentado nenhum certificado");
	}

	/** The extent and objects of the process 20014, which its second version holds; an object taken out of its map is gone. */
	@Test
	public void drawsTheMapsAndSavesTheExtentOfAProcess() throws Exception {
		db.update("INSERT INTO GEOGRAPHICSERVICE (ID, TITLE, URL, GLOBAL_) VALUES (20040, 'Cadastro', 'http://localhost/wms', TRUE)");
		db.update("INSERT INTO GEOGRAPHICSERVICEWMS (ID) VALUES (20040)");
		assertShows(sofia.get("/drawGlobalMap.do2"), "Cadastro: http://localhost/wms");
		// The process is identified to the map actions by its idProcessoEntidade, P-14.
		String handler = "geographicObjectHandlerClass=com.ixberex.ipdms.domain.entity.ServicoOnline"
				+ "&geographicObjectHandlerIdElement(idProcessoEntidade)=P-14";
		assertShows(sofia.get("/drawMap.do2?" + handler), "Mapa");
		Page saved = sofia.post("/updateGeographicObject.do2", "geographicObjectHandlerClass", "com.ixberex.ipdms.domain.entity.ServicoOnline",
				"geographicObjectHandlerIdElement(idProcessoEntidade)", "P-14",
				"insertedSigIds", "77", "insertedSigIds", "78", "xmin", "1", "ymin", "2", "xmax", "3", "ymax", "4");
		assertTrue(saved.toString(), saved.body().contains("ok 1 2 3 4"));
		// The extent is stored on the geographic object of version 2, the active one.
		assertEquals("3", db.queryForObject("SELECT G.XMAX FROM GEOGRAPHICOBJECT G JOIN SERVICOONLINE S ON S.GEOGRAPHICOBJECT_ID = G.ID"
				+ " WHERE S.NUMEROCONTEUDO = 20014 AND S.VERSAOCONTEUDO = 2", String.class));
		saved = sofia.post("/updateGeographicObject.do2", "geographicObjectHandlerClass", "com.ixberex.ipdms.domain.entity.ServicoOnline",
				"geographicObjectHandlerIdElement(idProcessoEntidade)", "P-14", "removedSigIds", "77", "xmin", "1", "ymin", "2", "xmax", "5", "ymax", "4");
		assertTrue(saved.toString(), saved.body().contains("ok 1 2 5 4"));
		// Only 78 is left of the two.
		assertEquals("78", db.queryForObject("SELECT GROUP_CONCAT(SIGID) FROM GEOGRAPHICFEATURE WHERE SIGID IN ('77', '78')", String.class));
		String map = sofia.get("/drawMap.do2?" + handler).body();
		assertTrue(map, map.contains("<li>78</li>") && !map.contains("<li>77</li>"));
	}

	@Test
	public void opensAProcessByItsGisIdAndInTheViewer() throws Exception {
		// the numbering of the map's objects that the setting esri.field.numeracao names: the seeded one
		// the process in its second version, which stays the active one when the GIS id is saved on it
		Page viewer = sofia.get("/displayEsriObject.do2?numero=20014");
		assertTrue(viewer.toString(), viewer.location.startsWith("http://localhost:8080/esri/viewer"));
		// Versions in order: 1 inactive ('N') and 2 active ('S').
		assertEquals("N S", db.queryForObject("SELECT GROUP_CONCAT(ACTIVADO ORDER BY VERSAOCONTEUDO SEPARATOR ' ') FROM CONTEUDO"
				+ " WHERE NUMEROCONTEUDO = 20014", String.class));
		long sigId = db.queryForLong("SELECT SIGID FROM SERVICOONLINE WHERE NUMEROCONTEUDO = 20014 AND VERSAOCONTEUDO = 2");
		assertTrue(sofia.get("/displayProcessoSig.do2?sigid=" + sigId).location.endsWith("/displayconteudo.do2?numero=20014"));
		assertTrue(sofia.get("/displayEsriObject.do2?numero=20014").location.startsWith("http://localhost:8080/esri/viewer"));
		// Without a sigid there is no redirect.
		assertFalse(sofia.get("/displayProcessoSig.do2").status == 302);
	}
}
