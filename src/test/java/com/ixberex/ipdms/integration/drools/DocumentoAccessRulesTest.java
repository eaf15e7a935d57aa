/*
 * Runs the access rule engine from the shared program context against a reader, a document and a
 * context object, and checks the boolean the rules return for each reader. Each test builds a
 * document with a creator and a context that names other users, then asks mayRead for several
 * readers. The tests share nothing but the engine bean.
 */
package com.ixberex.ipdms.integration.drools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.ixberex.ipdms.comum.rules.result.BooleanResult;
import com.ixberex.ipdms.domain.business.rules.DocumentoAccessContextSupport;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.drools.callback.AccessControlCallback;

/**
 * The document access rules (the rules file of the accessRuleEngine in the Spring XML): the
 * document's creator and the users its context names may read it, and so may whoever acts for
 * one of them; no one else may.
 */
public class DocumentoAccessRulesTest {

	/**
	 * A user that carries only its numeroConteudo; the tests tell users apart by that number
	 * alone.
	 */
	private static ColaboradorInfo user(int numero) {
		ColaboradorInfo user = new ColaboradorInfo();
		user.setNumeroConteudo(numero);
		return user;
	}

	/**
	 * The callback carries the user and the document, and its instance initializer adds the
	 * context as one more input object, so the rules get all three; the engine's result is read as
	 * a BooleanResult.
	 */
	private static boolean mayRead(ColaboradorInfo user, Documento documento, final DocumentoAccessContextSupport context) {
		StatelessRuleEngineImpl engine = (StatelessRuleEngineImpl) ProgramContext.shared().getBean("accessRuleEngine");
		AccessControlCallback<ColaboradorInfo, Documento> callback = new AccessControlCallback<ColaboradorInfo, Documento>(
				user, documento) {
			{
				addInputObject(context);
			}
		};
		return ((BooleanResult) engine.execute(callback)).getValue();
	}

	@Test
	public void theCreatorAndTheUsersTheContextNamesMayReadTheDocumentAndNoOneElse() {
		Documento documento = new DocumentoAnexadoInstrucao();
		documento.setCreator(user(1));
		DocumentoAccessContextSupport context = new DocumentoAccessContextSupport();
		context.setSuperioresAccessUser(Arrays.asList(user(2)));
		context.setWhoCanTramitarSO(Arrays.asList(user(4)));

		assertTrue(mayRead(user(1), documento, context));
		assertTrue(mayRead(user(2), documento, context));
		assertTrue(mayRead(user(4), documento, context));
		// User 3 is neither the creator nor named in either context list, so the rules must
		// refuse.
		assertFalse(mayRead(user(3), documento, context));
	}

	@Test
	public void aUserMayReadWhatOneWhoDelegatedToThemMayRead() {
		Documento documento = new DocumentoAnexadoInstrucao();
		documento.setCreator(user(1));
		DocumentoAccessContextSupport context = new DocumentoAccessContextSupport();
		context.setUsersFromOrganicaPrincipalProcesso(Arrays.asList(user(2)));
		// User 3 appears in no list, yet the test expects read to be granted through user 2, who
		// is both a user of the process's main organic unit and in the delegated list.
		context.setDelegated(Arrays.asList(user(2)));

		assertTrue(mayRead(user(3), documento, context));
	}
}
