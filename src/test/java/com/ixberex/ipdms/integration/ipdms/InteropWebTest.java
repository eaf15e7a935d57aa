package com.ixberex.ipdms.integration.ipdms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.comum.action.search.Processos;
import com.ixberex.ipdms.comum.document.Fixture;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.util.AssignUtil;
import com.ixberex.ipdms.web.WebApp;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * The exchange with another IPDMS, the harness's own remoting endpoints standing as the peer
 * (interop.peer.url): the daemons run as their scheduler runs them, on a thread of their own and
 * without a request.
 */
public class InteropWebTest {

	/**
	 * The visitors' user (login internet). The daemons act as this user, and it creates every
	 * fixture process.
	 */
	private static ColaboradorInfo internet;

	/** The role of the workflow that the stage of the process 36000 is given to, whose user is ana36. */
	private static String role;

	/** A process that a citizen started (as the visitors' user, the daemons' user) with a document. */
	private static byte[] planta;

	@BeforeClass
	public static void rows() throws Exception {
		WebApp.start();
		internet = (ColaboradorInfo) WebApp.hibernate().find("from ColaboradorInfo where login = 'internet'").get(0);
		// Remote system 36 stands for the peer, under the sigla from interop.peer.system;
		// queue(36) sends to it.
		WebApp.jdbc().update("INSERT INTO REMOTESYSTEM (ID, NAME, SIGLA) VALUES (36, 'Par', ?)",
				new Object[] {System.getProperty("interop.peer.system", "IPDMS")});
		// System 37 has no endpoint, so whatever is queued for it must stay unsent.
		WebApp.jdbc().update("INSERT INTO REMOTESYSTEM (ID, NAME, SIGLA) VALUES (37, 'Sem ligacao', 'NENHUM')");
		// The process made from 36000 is stored as content 36003, version 1. The queries below
		// rely on that number.
		ServicoOnline processo = Fixture.processo(36000, internet);
		// the form that the citizen filled in, as the mobile API saves it with the process
		WebApp.jdbc().update("INSERT INTO DYNAMICFORMTEMPLATE (ID, ACTIVE, EXTERNALID, TITLE) VALUES (36000, TRUE, 'pedido36', 'Pedido')");
		// 36003, 1 ties the form instance to that version of the process.
		WebApp.jdbc().update("INSERT INTO DYNAMICFORMINSTANCE (DTYPE, CREATION, FORMTEMPLATE_ID, SERVICOONLINE_NUM, SERVICOONLINE_VER)"
				+ " VALUES ('ServicoOnlineFormInstance', CURRENT_TIMESTAMP, 36000, 36003, 1)");
		// its stage given to a role of the program's workflow, whose user the statistics name
		WebApp.user(36020, "ana36", "segredo");
		// The role is made within a workflow session of ana36 and holds that user alone.
		Processos.workflow("ana36", new Processos.WorkflowWork() {
			public void run(IWorkflowService service) {
				role = AssignUtil.getInstance().createRole(Collections.singleton("ana36"));
			}
		});
		// SOLOG row 36000 is the process's stage. Giving it the role makes ana36 its assignee.
		WebApp.jdbc().update("UPDATE SOLOG SET ASSIGNEDUSER = ? WHERE NID = 36000", new Object[] {role});
		planta = Fixture.pdf("Planta");
		Fixture.documento(new DocumentoAnexadoInstrucao(), 36010, processo, internet, "Planta", "pdf", planta);
	}

	/** Runs the daemon once, as the scheduler does, and waits for the requests it made to end. */
	private static void run(String daemon) throws Exception {
		Thread thread = new Thread((Runnable) WebApp.bean(daemon));
		thread.start();
		// Joining ends only the daemon's own run. awaitHandled is still needed before asserting on
		// what the peer saved.
		thread.join();
		WebApp.awaitHandled();
	}

	/** The process queued to be sent to the remote system of this id, as the queue's row. */
	private static int queue(int destination) throws Exception {
		WebApp.jdbc().update("INSERT INTO SENDSERVICOONLINE (CREATED, NUMEROSERVICOONLINE, VERSAOSERVICOONLINE, DESTINATION_ID)"
				+ " VALUES (CURRENT_TIMESTAMP, 36003, 1, ?)", new Object[] {destination});
		// MAX(ID) is taken to be the row just inserted, so queue calls must not run side by side.
		return WebApp.jdbc().queryForInt("SELECT MAX(ID) FROM SENDSERVICOONLINE");
	}

	private static Object sent(int queued) throws Exception {
		// SENT stays null until the daemon has sent the row.
		return WebApp.jdbc().queryForObject("SELECT SENT FROM SENDSERVICOONLINE WHERE ID = ?", new Object[] {queued}, Object.class);
	}

	@Test
	public void aQueuedProcessIsSentWithItsDocumentsAndArrivesAsAProcessOfThePeer() throws Exception {
		int queued = queue(36);

		run("sendServicoOnlineDaemon");

		assertNotNull(sent(queued));
		// the peer (here this instance itself) saved it as a new version of its process of that
		// number, and the document as one of its own, from the sender, with the file sent
		assertEquals(2, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINE WHERE NUMEROCONTEUDO = 36003"));
		// REMOTESYSTEM_ID 36 picks the received copy, not the fixture's own document of the same
		// file name.
		final List<Map<String, Object>> received = WebApp.jdbc().queryForList(
				"SELECT NUMEROCONTEUDO FROM DOCUMENTO WHERE REMOTESYSTEM_ID = 36 AND FILENAME = 'Planta.pdf'");
		assertEquals(1, received.size());
		// A one-element array lets the callback hand the bytes out.
		final byte[][] file = new byte[1][];
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					Documento documento = (Documento) WebApp.hibernate().find("from Documento d where d.id.numeroConteudo = ?",
							received.get(0).get("NUMEROCONTEUDO")).get(0);
					file[0] = FileUtils.readFileToByteArray(FileManagerFactory.get(documento).getFile(documento));
				} catch (Exception e) {
					// Checked exceptions cannot leave doInTransactionWithoutResult. Wrapping them
					// in a runtime exception also rolls the transaction back.
					throw new IllegalStateException(e);
				}
			}
		});
		assertArrayEquals(planta, file[0]);
	}

	@Test
	public void aProcessQueuedForASystemWithNoEndpointStaysQueued() throws Exception {
		int queued = queue(37);

		run("sendServicoOnlineDaemon");

		assertNull(sent(queued));
	}

	@Test
	public void anInternalSuperUserAsTheDaemonsUserReadsAProcessThatAnotherUserCreated() throws Exception {
		WebApp.user(36021, "chefe36", "segredo");
		// SUPERUSER 'S' and INTERNO 'I' make chefe36 an internal super user. The process was
		// created by internet, not by chefe36.
		WebApp.jdbc().update("UPDATE COLABORADOR SET SUPERUSER = 'S', INTERNO = 'I' WHERE NUMEROCONTEUDO = 36021");
		final Object[] read = new Object[1];
		Processos.workflow("chefe36", new Processos.WorkflowWork() {
			public void run(IWorkflowService service) {
				read[0] = ContentManager.valueOf(36003, 1).getConteudo().getTitulo();
			}
		});
		assertEquals("Processo 36000", read[0]);
	}

	@Test
	public void anOrganicUnitPushedIsSavedByThePeerUnderItsParentWithItsFunctions() throws Exception {
		final Organica parent = new Organica();
		parent.setSigla("CM36");
		parent.setDesignacao("Camara");
		parent.setActive(true);
		final Funcao funcao = new Funcao();
		funcao.setSigla("TEC36");
		funcao.setTitulo("Tecnico");
		funcao.setActiva(true);
		// saved by the program's transactions, which give them their UUIDs (both instances know them)
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					WebApp.hibernate().save(parent);
					WebApp.hibernate().save(funcao);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// pushed is never saved here, so the URB36 row found below can only be the one the peer
		// saved.
		Organica pushed = new Organica();
		// With no save to give them, the UUID and change time are set by hand, as a cross-system
		// object carries both.
		pushed.setUuid(UUID.randomUUID());
		pushed.setChanged(Calendar.getInstance());
		pushed.setSigla("URB36");
		pushed.setDesignacao("Urbanismo");
		pushed.setActive(true);
		pushed.setParent(parent);
		pushed.setFuncoes(Collections.singleton(funcao));

		((SendObjectToRemoteIPDMS<Organica>) WebApp.bean("sendOrganicaService")).send(pushed);
		WebApp.awaitHandled();

		Map<String, Object> saved = WebApp.jdbc().queryForMap("SELECT ID, DESIGNACAO, PARENT_ID FROM ORGANICA WHERE SIGLA = 'URB36'");
		assertEquals("Urbanismo", saved.get("DESIGNACAO"));
		// The peer must resolve the parent it was sent to this same row, so the ids match.
		assertEquals(parent.getId(), ((Number) saved.get("PARENT_ID")).longValue());
		assertEquals(funcao.getId(), WebApp.jdbc().queryForLong("SELECT IDFUNCAO FROM ORGANICAFUNCAO WHERE IDORGANICA = ?",
				new Object[] {saved.get("ID")}));
	}

	@Test
	public void theSeededFunctionPushedTwiceStandsOnceOnThePeer() throws Exception {
		// GUICHET is seeded, so it already stands on the peer. Both pushes must update it rather
		// than insert.
		Funcao guichet = (Funcao) WebApp.hibernate().find("from Funcao where sigla = 'GUICHET'").get(0);

		((SendObjectToRemoteIPDMS<Funcao>) WebApp.bean("sendFuncaoService")).send(guichet);
		((SendObjectToRemoteIPDMS<Funcao>) WebApp.bean("sendFuncaoService")).send(guichet);
		WebApp.awaitHandled();

		assertEquals(1, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM FUNCAO WHERE SIGLA = 'GUICHET'"));
	}

	/**
	 * Counts one row per entry, stage and stage user. The condition is spliced in as SQL text.
	 */
	private static int stats(String where) throws Exception {
		return WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINESTATENTRY S LEFT JOIN SOLOGETAPASTATENTRY E"
				+ " ON E.STATENTRY_ID = S.ID LEFT JOIN SOLOGUSERSTATENTRY U ON U.ETAPASTATENTRY_ID = E.ID WHERE " + where);
	}

	@Test
	public void theLocalStatisticsOfAnAssigneeWithTwoOpenProcessesAreSavedAndTheNextRunReplacesThem() throws Exception {
		// Content 36103, assigned to the same role, gives ana36 a second open process.
		Fixture.processo(36100, internet);
		WebApp.jdbc().update("UPDATE SOLOG SET ASSIGNEDUSER = ? WHERE NID = 36100", new Object[] {role});

		run("collectServicoOnlineStatsDaemon");
		// The total after the first run, to compare with the total after the second.
		int collected = WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINESTATENTRY");
		assertEquals(2, stats("S.NUMEROCONTEUDO IN (36003, 36103) AND U.LOGIN = 'ana36'"));

		run("collectServicoOnlineStatsDaemon");

		// An unchanged total shows the second run replaced the entries rather than adding to them.
		assertEquals(collected, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINESTATENTRY"));
		assertEquals(2, stats("S.NUMEROCONTEUDO IN (36003, 36103) AND U.LOGIN = 'ana36'"));
	}

	@Test
	public void theStatisticsOfThePeerArePulledBesideTheLocalOnesWithTheUsersOfEachStage() throws Exception {
		// The local entries are collected first so that the peer's export can be counted against
		// them.
		run("collectServicoOnlineStatsDaemon");
		int local = WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINESTATENTRY");
		int ours = stats("S.NUMEROCONTEUDO = 36003 AND U.LOGIN = 'ana36'");
		assertTrue(ours > 0);

		run("collectRemoteServicoOnlineStatsDaemon");

		// the peer (this instance) exports the same entries, which join the local ones
		assertEquals(2 * local, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINESTATENTRY"));
		// Each pulled entry keeps its stage users, so ana36's rows double as well.
		assertEquals(2 * ours, stats("S.NUMEROCONTEUDO = 36003 AND U.LOGIN = 'ana36'"));
	}
}
