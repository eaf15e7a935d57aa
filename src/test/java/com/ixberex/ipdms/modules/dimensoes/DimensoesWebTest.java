/*
 * Drives the dimension pages through a signed-in Browser and checks the answers both in the page
 * text and in the database. A dimension is built across several requests: prepare starts an empty
 * one, each level request adds a level to it, and save stores it, so these calls must come in that
 * order on the same browser. Values are added under a parent value after the dimension's value
 * page has been shown, which the tests do before each first value. FichasDimensaoWebTest also uses
 * the static helpers to seed its data.
 */
package com.ixberex.ipdms.modules.dimensoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.entidade.EntidadesWeb;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.junit.Test;

/** Dimensions through their pages: list, edit, levels, save, delete, values, the tree, pickers. */
public class DimensoesWebTest {

	/**
	 * Sends a GET when no names and values are given, otherwise a POST of the pairs in turn; the
	 * answer goes through EntidadesWeb.text.
	 */
	static String text(Browser b, String path, String... namesAndValues) throws Exception {
		return EntidadesWeb.text(namesAndValues.length == 0 ? b.get(path) : b.post(path, namesAndValues));
	}

	/**
	 * EntidadesWeb.count is given 1 and the query wrapped in a COUNT(*) subselect before
	 * queryForInt reads its value, so the query must yield exactly one row holding one number.
	 */
	static int numero(String sql, Object... args) throws Exception {
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM (" + sql + ")", args);
		return WebApp.jdbc().queryForInt(sql, args);
	}

	/** A dimension made through its pages, with these levels, from the top one down; its number. */
	static int dimensao(Browser b, String sigla, String designacao, String... niveis) throws Exception {
		// Starts a new dimension on this browser, dropping any levels left from before.
		text(b, "/editDimensao.do2?method=prepare");
		for (String nivel : niveis) {
			text(b, "/criarNivelDimensional.do2?method=create", "designacao", nivel);
		}
		Browser.Page saved = b.post("/saveDimensao.do2?method=save", "sigla", sigla, "designacao", designacao, "descricao",
				"Divisões " + sigla);
		// A saved dimension answers with a redirect to the list; a page with errors fails here,
		// with its text shown.
		assertTrue(saved.toString(), saved.status == 302 && saved.location.endsWith("/listDimensoes.do2"));
		// Found by its sigla, which the save refuses to repeat.
		return numero("SELECT NUMEROCONTEUDO FROM DIMENSAO WHERE SIGLA = ?", sigla);
	}

	/** A value saved through the value form, below the value parent (0: at the top); its number. */
	static int valor(Browser b, int parent, int nivel, String codigo, String descricao) throws Exception {
		// createDTO true makes a new value; nodeId is its parent and nivel the index of its level,
		// 0 for the top.
		String saved = text(b, "/editValorDimensional.do2?method=save", "nodeId", String.valueOf(parent), "nivel",
				String.valueOf(nivel), "createDTO", "true", "codigo", codigo, "descricao", descricao);
		assertTrue(saved, saved.contains("Valores actualizados."));
		// Only the active version counts, since CONTEUDO is joined on both number and version.
		return numero("SELECT V.NUMEROCONTEUDO FROM VALORDIMENSIONAL V JOIN CONTEUDO C ON C.NUMEROCONTEUDO = V.NUMEROCONTEUDO"
				+ " AND C.VERSAOCONTEUDO = V.VERSAOCONTEUDO WHERE V.CODIGO = ? AND C.ACTIVADO = 'S'", codigo);
	}

	@Test
	public void makesADimensionWithItsLevelsListsEditsAndDeletesIt() throws Exception {
		Browser b = EntidadesWeb.browser();
		assertTrue(text(b, "/editDimensao.do2?method=prepare").contains("Dimensão Sigla Designação Descrição"));
		text(b, "/criarNivelDimensional.do2?method=create", "designacao", "Pais25");
		text(b, "/criarNivelDimensional.do2?method=create", "designacao", "Cidade25");
		// The third answer lists every level added so far, each with its edit and remove links.
		assertTrue(text(b, "/criarNivelDimensional.do2?method=create", "designacao", "Rua25").contains("Pais25 Editar Remover Cidade25"));
		assertTrue(b.get("/criarNivelDimensional.do2?method=show&index=1").body().contains("value=\"Cidade25\""));
		// index is 0-based: 1 is the second level, Cidade25, renamed here to Concelho25.
		assertTrue(text(b, "/criarNivelDimensional.do2?method=edit", "index", "1", "designacao", "Concelho25").contains("Concelho25"));
		// Index 2, Rua25, is the last level, so it may be removed.
		assertTrue(text(b, "/criarNivelDimensional.do2?method=delete&index=2").indexOf("Rua25") < 0);
		b.post("/saveDimensao.do2?method=save", "sigla", "T25", "designacao", "Territorio25", "descricao", "Divisoes25");

		int territorio = numero("SELECT NUMEROCONTEUDO FROM DIMENSAO WHERE SIGLA = 'T25'");
		// Two levels remain after the rename and the removal.
		EntidadesWeb.count(2, "SELECT COUNT(*) FROM NIVELDIMENSIONAL WHERE DIMENSAO_NUM = ? AND DESIGNACAO IN ('Pais25', 'Concelho25')",
				territorio);
		assertTrue(text(b, "/listDimensoes.do2?params(designacao)=Territorio25").contains("T25 Territorio25 Divisoes25 Valores Ficha"));
		String edit = b.get("/editDimensao.do2?method=prepare&numeroConteudo=" + territorio).body();
		assertTrue(edit, edit.contains("value=\"Territorio25\"") && edit.contains("Pais25") && edit.contains("Concelho25"));
		// A row's checkbox is named removeRow_ followed by the dimension's number; the filter is
		// sent again, so the list after the deletion shows the same search.
		String after = text(b, "/deleteDimensao.do2", "removeRow_" + territorio, "on", "params(designacao)", "Territorio25");
		assertTrue(after, after.contains("0 dimensões."));
		// Deletion leaves the content row in place, turned inactive.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM CONTEUDO WHERE NUMEROCONTEUDO = ? AND ACTIVADO = 'N'", territorio);
	}

	@Test
	public void aDimensionNeedsLevelsAndItsOwnSiglaAndOnlyItsLastLevelGoes() throws Exception {
		Browser b = EntidadesWeb.browser();
		dimensao(b, "U25", "Unica25", "Topo25");
		text(b, "/editDimensao.do2?method=prepare");
		// With no levels and a taken sigla, the page shows both errors at once.
		String page = text(b, "/saveDimensao.do2?method=save", "sigla", "U25", "designacao", "Outra25");
		assertTrue(page, page.contains("A dimensão tem de ter pelo menos um nível") && page.contains("Já existe uma dimensão com esta sigla"));
		text(b, "/criarNivelDimensional.do2?method=create", "designacao", "A25");
		text(b, "/criarNivelDimensional.do2?method=create", "designacao", "B25");
		// With two levels, index 0 is not the last, so its removal is refused.
		assertTrue(text(b, "/criarNivelDimensional.do2?method=delete&index=0").contains("Só o último nível pode ser removido A25"));
		assertTrue(text(b, "/criarNivelDimensional.do2?method=create", "designacao", "").contains("A designação do nível é obrigatória"));
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM DIMENSAO WHERE SIGLA = 'U25'");
	}

	@Test
	public void anEditedDimensionTakesNoSiglaOfAnother() throws Exception {
		Browser b = EntidadesWeb.browser();
		dimensao(b, "J25", "Vila25", "Bairro25");
		int outra = dimensao(b, "K25", "Outra25", "Largo25");
		text(b, "/editDimensao.do2?method=prepare&numeroConteudo=" + outra);
		// Editing K25 to take the sigla J25 is refused, and J25 stays on one dimension only.
		String page = text(b, "/saveDimensao.do2?method=save", "sigla", "J25", "designacao", "Outra25", "descricao", "Divisões K25");
		assertTrue(page, page.contains("Já existe uma dimensão com esta sigla"));
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM DIMENSAO WHERE SIGLA = 'J25'");
	}

	@Test
	public void keepsTheTreeOfValuesOfADimension() throws Exception {
		Browser b = EntidadesWeb.browser();
		int dimensao = dimensao(b, "V25", "Valores25", "Pais", "Cidade");
		assertTrue(text(b, "/showValoresDimensionais.do2?numeroConteudo=" + dimensao).contains("Valores25 Divisões V25 (0 de 2 níveis"));
		assertTrue(text(b, "/editValorDimensional.do2?method=prepare&nodeId=0&createDTO=true&nivel=0").contains("Nível: Pais"));
		// Portugal goes at the top on level 0, and Lisboa below it on level 1.
		int pt = valor(b, 0, 0, "PT25", "Portugal");
		int lx = valor(b, pt, 1, "LX25", "Lisboa");
		assertTrue(text(b, "/listValoresDimRoot.do2").contains("PT25 - Portugal"));
		assertTrue(text(b, "/listValoresDimensionais.do2?parentId=" + pt).contains("LX25 - Lisboa"));
		assertTrue(b.get("/editValorDimensional.do2?method=prepare&nodeId=" + lx + "&nivel=2").body().contains("value=\"Lisboa\""));
		// Without createDTO the save changes the value of nodeId instead of making a new one.
		text(b, "/editValorDimensional.do2?method=save", "nodeId", String.valueOf(lx), "nivel", "2", "codigo", "LX25", "descricao", "Lisboa25");
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM VALORDIMENSIONAL WHERE CODIGO = 'LX25' AND DESCRICAO = 'Lisboa25'");

		// A value with children cannot be removed on its own.
		assertTrue(text(b, "/editValorDimensional.do2?method=delete&nodeId=" + pt).contains("Um valor com valores abaixo dele não pode ser removido"));
		// Removing both at once is refused as a whole with a JSON error key, while the parent
		// alone then goes together with its child.
		assertEquals("{\"errorMessage\":\"ipdms.dimensoes.valor.delete.error\"}", text(b, "/deleteMultiValorDim.do2?valores=" + pt + "," + lx));
		assertEquals("{}", text(b, "/deleteMultiValorDim.do2?valores=" + pt));
		EntidadesWeb.count(0, "SELECT COUNT(*) FROM CONTEUDO WHERE NUMEROCONTEUDO IN (?, ?) AND ACTIVADO = 'S'", pt, lx);
	}

	@Test
	public void aValueNeedsItsCodeAndDescription() throws Exception {
		Browser b = EntidadesWeb.browser();
		text(b, "/showValoresDimensionais.do2?numeroConteudo=" + dimensao(b, "W25", "Vazios25", "Unico"));
		String page = text(b, "/editValorDimensional.do2?method=save", "nodeId", "0", "nivel", "0", "createDTO", "true");
		assertTrue(page, page.contains("O código é obrigatório") && page.contains("A descrição é obrigatória"));
	}

	@Test
	public void answersTheTreeAndThePickersOfDimensionsLevelsAndValues() throws Exception {
		Browser b = EntidadesWeb.browser();
		int dimensao = dimensao(b, "A25", "Arvore25", "Regiao25", "Sub25");
		text(b, "/showValoresDimensionais.do2?numeroConteudo=" + dimensao);
		int norte = valor(b, 0, 0, "N25", "Norte");
		valor(b, norte, 1, "P25", "Porto");
		int regiao = numero("SELECT NUMEROCONTEUDO FROM NIVELDIMENSIONAL WHERE DESIGNACAO = 'Regiao25'");

		// The children of a value, then the levels below a level, as the tree asks for them.
		assertTrue(text(b, "/ajaxDimensional.do2?method=buscarNodesValores&node=" + norte).contains("P25 - Porto"));
		assertTrue(text(b, "/ajaxDimensional.do2?method=buscarNodeNivel&parentId=" + regiao).contains("Sub25"));
		assertTrue(text(b, "/dimensaoPopup.do2?designacao=Arvore25").contains("A25 Arvore25"));
		// exclude hides the dimension of that number from the picker.
		assertTrue(text(b, "/dimensaoPopup.do2?designacao=Arvore25&exclude=" + dimensao).indexOf("A25") < 0);
		// tipo 1 picks among the levels and tipo 2 among the values; the child Porto is left out
		// of the values.
		assertTrue(text(b, "/dimensionalPopup.do2?tipo=1&idDimensao=" + dimensao).contains("Regiao25 Sub25"));
		String valores = text(b, "/dimensionalPopup.do2?tipo=2&idDimensao=" + dimensao);
		assertTrue(valores, valores.contains("N25 - Norte") && !valores.contains("Porto"));
	}
}
