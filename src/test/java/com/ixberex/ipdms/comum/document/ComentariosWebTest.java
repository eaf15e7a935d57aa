/*
 * Runs the comment and entity-link pages as paula22 on rows made once for the class, then checks
 * both the page text and the tables behind it. Comments go to task 22800 through
 * comentarioCRUD.do2. The link form works on ServicoOnline 22903, an approval that names
 * collaborator 22009. The empty-comment test counts zero rows for task 22800, so the other comment
 * test must delete what it writes.
 */
package com.ixberex.ipdms.comum.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

/** The comments of a task and the entity linked to a collaborator. */
public class ComentariosWebTest {

	private static Browser browser;
	private static EntidadeColectiva construtora;

	@BeforeClass
	public static void rows() throws Exception {
		// Process 22800 gives task nid 22800, stage 22801, variant 22802 and ServicoOnline 22803.
		ColaboradorInfo paula = WebApp.user(22008, "paula22", "segredo");
		Fixture.processo(22800, paula);
		ColaboradorInfo cidadao = WebApp.user(22009, "cidadao22", "segredo");
		// The title and fiscal number are what the link form shows for the collaborator, so the
		// row is updated with them.
		cidadao.setTitulo("Carlos Mendes");
		cidadao.setNumeroFiscal("123456789");
		cidadao.setTipoConteudo(Fixture.tipo("TC_COLABORADOR"));
		WebApp.hibernate().update(cidadao);
		SOAprovacaoCol aprovacao = new SOAprovacaoCol();
		aprovacao.setColaborador(cidadao);
		// The approval is the ServicoOnline of process 22900, so it is numbered 22903, the numero
		// that the link pages receive.
		Fixture.processo(22900, paula, aprovacao, "com.ixberex.guichetelectronico.domain.driver.SOAprovacaoColDriver");
		construtora = new EntidadeColectiva();
		construtora.setNome("Construcoes Mendes Lda");
		construtora.setActiva(true);
		WebApp.hibernate().save(construtora);
		browser = new Browser();
		browser.login("paula22", "segredo");
	}

	/**
	 * Posts to the comment action, fails with the page when the status is not 200, and returns the
	 * page's visible text.
	 */
	private static String comments(String... parameters) throws Exception {
		Browser.Page page = browser.post("/comentarioCRUD.do2", parameters);
		assertEquals(page.toString(), 200, page.status);
		return page.text();
	}

	private static String comentario() throws Exception {
		return (String) WebApp.jdbc().queryForObject("SELECT COMENTARIO FROM SOCOMENTARIO WHERE NID = 22800", String.class);
	}

	@Test
	public void aCommentIsWrittenChangedReadAndDeleted() throws Exception {
		String created = comments("method", "create", "nid", "22800", "comentario", "Falta a certidao", "tipocomentario", "3");
		// Type 3 is shown as (Público) after the stage description "Instrução do pedido",
		// alongside the author's login.
		assertTrue(created, created.contains("paula22") && created.contains("Instrução do pedido (Público) Falta a certidao"));
		assertEquals("Falta a certidao", comentario());
		// The row id is what update and delete take as comentarioid.
		long id = WebApp.jdbc().queryForLong("SELECT ID FROM SOCOMENTARIO WHERE NID = 22800");

		comments("method", "update", "nid", "22800", "comentarioid", String.valueOf(id), "comentario", "Certidao entregue", "tipocomentario", "1");
		assertEquals("Certidao entregue", comentario());
		String all = comments("method", "readAll", "nid", "22800");
		// Type 1 is shown as (Privado).
		assertTrue(all, all.contains("(Privado) Certidao entregue"));

		String deleted = comments("method", "delete", "nid", "22800", "comentarioid", String.valueOf(id));
		assertFalse(deleted, deleted.contains("Certidao entregue"));
		assertEquals(0, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SOCOMENTARIO WHERE NID = 22800"));
	}

	@Test
	public void anEmptyCommentIsNotWritten() throws Exception {
		String refused = comments("method", "create", "nid", "22800", "comentario", "", "tipocomentario", "3");
		assertTrue(refused, refused.contains("O comentário está vazio."));
		assertEquals(0, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SOCOMENTARIO WHERE NID = 22800"));
	}

	@Test
	public void theCollaboratorOfAnApprovalIsLinkedToTheChosenEntity() throws Exception {
		String form = browser.get("/associarEntidadeColaborador.do2?numero=22903").text();
		assertTrue(form, form.contains("Colaborador: Carlos Mendes, NIF 123456789"));

		String refused = browser.post("/associarEntidadeColaborador.do2", "method", "save", "numConteudoSO", "22903",
				"versaoConteudoSO", "1", "idEntidade", "").text();
		// An empty idEntidade is refused with a message instead of being saved.
		assertTrue(refused, refused.contains("Escolha o destino."));

		browser.post("/associarEntidadeColaborador.do2", "method", "save", "numConteudoSO", "22903", "versaoConteudoSO", "1",
				"idEntidade", String.valueOf(construtora.getId()));
		// The join keeps only the active version of collaborator 22009's info row, which is where
		// the link must be stored.
		assertEquals(construtora.getId(), WebApp.jdbc().queryForLong("SELECT ENTIDADEASSOCIADA_ID FROM COLABORADORINFO i"
				+ " JOIN CONTEUDO c ON c.NUMEROCONTEUDO = i.NUMEROCONTEUDO AND c.VERSAOCONTEUDO = i.VERSAOCONTEUDO"
				+ " WHERE i.NUMEROCONTEUDO = 22009 AND c.ACTIVADO = 'S'"));
		String linked = browser.get("/associarEntidadeColaborador.do2?numero=22903").text();
		assertTrue(linked, linked.contains("Entidade associada: Construcoes Mendes Lda"));
	}
}
