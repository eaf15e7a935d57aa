package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

/** The documents of a process (5.1), their certification (5.3) and locks (5.4). */
public class DocumentosWebTest {

	private static Browser browser;
	private static ColaboradorInfo rita;
	private static ServicoOnline processo;

	@BeforeClass
	public static void rows() throws Exception {
		rita = WebApp.user(22002, "rita22", "segredo");
		processo = Fixture.processo(22200, rita);
		Fixture.documento(new DocumentoAnexadoInstrucao(), 22210, processo, rita, "Requerimento inicial", "pdf",
				Fixture.pdf("Requerimento"));
		DocumentoAnexadoTramitacao parecer = new DocumentoAnexadoTramitacao();
		parecer.setEtapa(Fixture.etapa(22200));
		Fixture.documento(parecer, 22211, processo, rita, "Parecer tecnico", "pdf", Fixture.pdf("Parecer"));
		browser = new Browser();
		browser.login("rita22", "segredo");
	}

	private static Browser.Page page(String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	@Test
	public void theDocumentsOfAProcessAndTheVersionsOfOneAreListed() throws Exception {
		String list = page("/listDocumentos.do2?numero=22203").text();
		assertTrue(list, list.contains("Documentos do processo 22200/2024"));
		assertTrue(list, list.contains("Requerimento inicial"));
		assertTrue(list, list.contains("Parecer tecnico pdf Doc. Anexado Tramitação Instruir"));

		String versions = page("/listDocumentos.do2?method=historico&numero=22211").text();
		assertTrue(versions, versions.contains("1 Parecer tecnico S"));
	}

	@Test
	public void theVersionsOfNoDocumentAreNotListed() throws Exception {
		assertEquals(0, page("/listDocumentos.do2?method=historico").bytes.length);
	}
}
