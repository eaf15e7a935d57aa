/*
 * Builds a dimension, its levels and its values in memory and stores each one through the content
 * repository, inside a transaction that is rolled back after each test. The results are then read
 * back through DimensaoFillerHelperBean and DimensaoHelper. The helpers level and value link each
 * new object both ways before storing it, so the objects reach each other from either side without
 * a reload.
 */
package com.ixberex.ipdms.modules.dimensoes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

/**
 * A dimension (its levels and the tree of its values) as the dimension sheet prints it, and when
 * a dimension may be deleted; stored as the start's repositories store content.
 */
public class DimensionsTest {

	private PlatformTransactionManager transactionManager;
	private TransactionStatus transaction;

	@Before
	public void begin() {
		transactionManager = (PlatformTransactionManager) ProgramContext.shared().getBean("transactionManager");
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		KCMSContext.setEmpresa(1);
		new CSessionInfo().setInternetUser(request, 1);
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
	}

	@After
	public void rollback() {
		transactionManager.rollback(transaction);
		RequestContextHolder.resetRequestAttributes();
	}

	/**
	 * The next content number; it is shared by all tests and never reset, so the numbers stay
	 * apart across tests even though each rollback undoes the rows.
	 */
	private static int number = 700;

	/**
	 * Gives the content the next number, marks it active with profile "0", and saves it with
	 * saveLegacyConteudo; the same object is returned.
	 */
	private static <C extends Conteudo> C stored(C content) {
		content.setNumeroConteudo(number++);
		content.setActivado("S");
		content.setPerfilConteudo("0");
		RepositoryFactory.getConteudoRepository().saveLegacyConteudo(content, 2);
		return content;
	}

	/**
	 * The level is added to its dimension's list and given an empty value set, which value fills
	 * later.
	 */
	private static NivelDimensional level(Dimensao dimensao, String designacao, NivelDimensional superior) {
		NivelDimensional nivel = new NivelDimensional();
		nivel.setDesignacao(designacao);
		nivel.setDimensao(dimensao);
		nivel.setNivelSuperior(superior);
		dimensao.getNiveis().add(nivel);
		nivel.setValoresDimensionais(new HashSet<ValorDimensional>());
		return stored(nivel);
	}

	/**
	 * A child is added to its parent's children as well as to its level's values.
	 */
	private static ValorDimensional value(NivelDimensional nivel, String descricao, ValorDimensional superior) {
		ValorDimensional valor = new ValorDimensional();
		valor.setDescricao(descricao);
		valor.setNivelDimensional(nivel);
		valor.setValorDimSuperior(superior);
		valor.setFilhos(new HashSet<ValorDimensional>());
		if (superior != null) {
			superior.getFilhos().add(valor);
		}
		nivel.getValoresDimensionais().add(valor);
		return stored(valor);
	}

	/** The content type comes from the setting that spring/persistence.xml names for the class. */
	@Test
	public void aNewDimensionLevelAndValueAreOfTheirContentTypes() {
		// Each class maps to the sigla of its own content type.
		assertEquals("DIMENSAO", ConteudoEntityFactory.createConteudo(Dimensao.class).getTipoConteudo().getSiglaConteudo());
		assertEquals("NIVELDIM", ConteudoEntityFactory.createConteudo(NivelDimensional.class).getTipoConteudo().getSiglaConteudo());
		assertEquals("VALORDIM", ConteudoEntityFactory.createConteudo(ValorDimensional.class).getTipoConteudo().getSiglaConteudo());
	}

	@Test
	public void theSheetOutlinesTheLevelsAndTheValueTreeByDepthAndOnlyAnApprovedDimensionWithoutActiveValuesGoes() {
		Dimensao territorio = new Dimensao();
		territorio.setSigla("TER");
		territorio.setAprovado("S");
		stored(territorio);
		NivelDimensional distrito = level(territorio, "Distrito", null);
		NivelDimensional concelho = level(territorio, "Concelho", distrito);
		ValorDimensional lisboa = value(distrito, "Lisboa", null);
		ValorDimensional sintra = value(concelho, "Sintra", lisboa);

		DimensaoFillerHelperBean sheet = DimensaoFillerHelperBean.valueOf(territorio);

		// Levels run from the top down, and the deeper one gets a different tab marker and a
		// leading dash.
		assertEquals("<p><ptab568>Distrito<p><ptab852>- Concelho", sheet.getDescricaoNiveis());
		// Values follow the same outline, with two spaces after the dash of the child.
		assertEquals("<p><ptab568>Lisboa<p><ptab852>-  Sintra", sheet.getDescricaoValores());

		// An approved dimension with active values may not be deleted.
		assertFalse(DimensaoHelper.canBeDeleted(territorio));
		for (ValorDimensional valor : Arrays.asList(lisboa, sintra)) {
			valor.setActivado("N");
		}
		// Once every value is inactive, it may be deleted.
		assertTrue(DimensaoHelper.canBeDeleted(territorio));
		territorio.setAprovado("N");
		// A dimension that is not approved may not be deleted, even without active values.
		assertFalse(DimensaoHelper.canBeDeleted(territorio));
	}
}
