package com.ixberex.ipdms.integration.ipdms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixberex.ipdms.comum.document.Fixture;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.web.WebApp;

import java.util.List;
import java.util.Map;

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

	private static ColaboradorInfo internet;

	@BeforeClass
	public static void rows() throws Exception {
		WebApp.start();
		internet = (ColaboradorInfo) WebApp.hibernate().find("from ColaboradorInfo where login = 'internet'").get(0);
		WebApp.jdbc().update("INSERT INTO REMOTESYSTEM (ID, NAME, SIGLA) VALUES (36, 'Par', ?)",
				new Object[] {System.getProperty("interop.peer.system", "IPDMS")});
	}

	/** Runs the daemon once, as the scheduler does, and waits for the requests it made to end. */
	private static void run(String daemon) throws Exception {
		Thread thread = new Thread((Runnable) WebApp.bean(daemon));
		thread.start();
		thread.join();
		WebApp.awaitHandled();
	}

	private static void queue(int numero, int destination) throws Exception {
		WebApp.jdbc().update("INSERT INTO SENDSERVICOONLINE (CREATED, NUMEROSERVICOONLINE, VERSAOSERVICOONLINE, DESTINATION_ID)"
				+ " VALUES (CURRENT_TIMESTAMP, ?, 1, ?)",
				new Object[] {numero, destination});
	}

	@Test
	public void aQueuedProcessIsSentWithItsDocumentsAndArrivesAsAProcessOfThePeer() throws Exception {
		final ServicoOnline processo = Fixture.processo(36000, internet);
		// the form that the citizen filled in, as the mobile API saves it with the process
		WebApp.jdbc().update("INSERT INTO DYNAMICFORMTEMPLATE (ID, ACTIVE, EXTERNALID, TITLE) VALUES (36000, TRUE, 'pedido36', 'Pedido')");
		WebApp.jdbc().update("INSERT INTO DYNAMICFORMINSTANCE (DTYPE, CREATION, FORMTEMPLATE_ID, SERVICOONLINE_NUM, SERVICOONLINE_VER)"
				+ " VALUES ('ServicoOnlineFormInstance', CURRENT_TIMESTAMP, 36000, 36003, 1)");
		byte[] planta = Fixture.pdf("Planta");
		Fixture.documento(new DocumentoAnexadoInstrucao(), 36010, processo, internet, "Planta", "pdf", planta);
		queue(36003, 36);

		run("sendServicoOnlineDaemon");

		assertNotNull(WebApp.jdbc().queryForObject("SELECT SENT FROM SENDSERVICOONLINE WHERE NUMEROSERVICOONLINE = 36003", Object.class));
		// the peer (here this instance itself) saved it as a new version of its process of that
		// number, and the document as one of its own, from the sender
		assertEquals(2, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SERVICOONLINE WHERE NUMEROCONTEUDO = 36003"));
		final List<Map<String, Object>> received = WebApp.jdbc().queryForList(
				"SELECT NUMEROCONTEUDO FROM DOCUMENTO WHERE REMOTESYSTEM_ID = 36 AND FILENAME = 'Planta.pdf'");
		assertEquals(1, received.size());
		final byte[][] file = new byte[1][];
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					Documento documento = (Documento) WebApp.hibernate().find("from Documento d where d.id.numeroConteudo = ?",
							received.get(0).get("NUMEROCONTEUDO")).get(0);
					file[0] = FileUtils.readFileToByteArray(FileManagerFactory.get(documento).getFile(documento));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertArrayEquals(planta, file[0]);
	}
}
