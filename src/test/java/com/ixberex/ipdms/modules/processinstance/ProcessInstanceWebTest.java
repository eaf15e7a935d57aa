package com.ixberex.ipdms.modules.processinstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.comum.action.search.Processos;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration of process instances through its pages: Rui's role in the organic unit
 * "Arquivo" is given the module of the process instances, Vera's is not.
 */
public class ProcessInstanceWebTest {

	private static Browser rui;
	private static ServicoOnline primeira;
	private static ServicoOnline segunda;

	@BeforeClass
	public static void instancias() throws Exception {
		Processos.organica(23101, "Arquivo", null);
		Processos.colaborador(23101, "rui", "Rui Matos", 23101);
		Processos.colaborador(23102, "vera", "Vera Lima", 23101);
		long funcao = Processos.privilegio(23101, 23101);
		Processos.privilegio(23102, 23101);
		Processos.sql("INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO)"
				+ " SELECT ID, 23101, ? FROM MODULO WHERE QNAME = 'ProcessInstanceManagement'", funcao);
		Variante certidao = Processos.tipo(23110, "Certidão", 23101);
		primeira = Processos.processo("rui", certidao, "Certidão de teor");
		segunda = Processos.processo("rui", certidao, "Certidão de dívida");
		rui = new Browser();
		rui.login("rui", "segredo");
	}

	@Test
	public void theListOfInstancesShowsTheProcessOfTheNumber() throws Exception {
		Browser.Page page = rui.get("/listProcessInstances.do2?params(numProcesso)=" + primeira.getIdProcessoEntidade());
		assertEquals(page.toString(), 200, page.status);
		assertTrue(page.text(), page.text().contains(primeira.getIdProcessoEntidade() + " 1 Certidão " + primeira.getWorkflowId()));
		assertFalse(page.text(), page.text().contains(segunda.getIdProcessoEntidade()));
	}

	@Test
	public void theListOfInstancesIsDeniedToWhoseRoleHasNotTheModule() throws Exception {
		Browser vera = new Browser();
		vera.login("vera", "segredo");
		Browser.Page page = vera.get("/listProcessInstances.do2");
		assertTrue(page.toString(), page.text().contains("Acesso negado"));
	}

	@Test
	public void anInstanceNotNamedGoesBackToTheList() throws Exception {
		Browser.Page page = rui.get("/manipulateInstance.do2");
		assertTrue(page.toString(), page.location.endsWith("/ipdms/listProcessInstances.do2"));
	}
}
