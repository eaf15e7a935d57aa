/*
 * Checks two rules of the entity register directly, without pages, on the program's Spring
 * context. Each test runs in a transaction opened before it and rolled back after it, so the saved
 * entity never stays in storage. check runs CheckEntidadeAction with mock request and response and
 * parses the JSON it writes into a Map; the second test only calls validate on
 * MoradaEntidadePTFormBean.
 */
package com.ixberex.ipdms.modules.entidade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.apache.struts.action.ActionErrors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.entidade.action.CheckEntidadeAction;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeEstrangeira;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadePTFormBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

/**
 * Rules of the entity register: the look-up of an entity by NIF that the entity form asks for (a
 * JSON answer), and the checks of a Portuguese address of an entity.
 */
public class EntityRegisterTest {

	private PlatformTransactionManager transactionManager;
	private TransactionStatus transaction;

	@Before
	public void begin() {
		// The same context and transaction manager as the program, so repository saves join this
		// transaction.
		transactionManager = (PlatformTransactionManager) ProgramContext.shared().getBean("transactionManager");
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
	}

	@After
	public void rollback() {
		// Undoes whatever the test saved.
		transactionManager.rollback(transaction);
	}

	private static Map<?, ?> check(String nif) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("nif", nif);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Mapping and form are null; the answer is read from the response body alone.
		new CheckEntidadeAction().execute(null, null, request, response);
		return new ObjectMapper().readValue(response.getContentAsString(), Map.class);
	}

	@Test
	public void anEntityFoundByItsNifIsAnsweredWithItsIdNameAndMainAddress() throws Exception {
		EntidadeSingular ana = new EntidadeSingular();
		// The quotes in the name check that the JSON answer escapes them and gives them back
		// whole.
		ana.setNome("Ana \"Lopes\"");
		ana.setNif("123456789");
		MoradaEntidadeEstrangeira morada = new MoradaEntidadeEstrangeira();
		morada.setPais("Espanha");
		morada.setMorada("Calle Mayor 1");
		morada.setPrincipal(true);
		morada.setEntidade(ana);
		// The address is linked both ways, to the entity and in its set of addresses.
		ana.setMoradas(new HashSet<IMoradaEntidade>(Collections.singleton(morada)));
		RepositoryFactory.getEntidadeRepository().save(ana);

		Map<?, ?> found = check("123456789");
		assertEquals("ENTITY_FOUND", found.get("result"));
		// Ids come back as strings, so they are compared with String.valueOf.
		assertEquals(String.valueOf(ana.getId()), found.get("entidadeId"));
		assertEquals("Ana \"Lopes\"", found.get("name"));
		assertEquals(String.valueOf(morada.getId()), found.get("moradaId"));
		// An unknown NIF is answered with the result alone, no other keys.
		assertEquals(Collections.singletonMap("result", "ENTITY_NOT_FOUND"), check("999999990"));
	}

	@Test
	public void aPortugueseAddressNeedsNumericCodesUnlessItsPostalCodeIsOther() {
		MoradaEntidadePTFormBean morada = new MoradaEntidadePTFormBean();
		morada.setCp4("1000");
		// "1o0" holds a letter, so the cp3 check fails; with no street set, the street check fails
		// too.
		morada.setCp3("1o0");
		morada.setLocalidade("12");
		ActionErrors errors = morada.validate(null, null);
		// Exactly these two errors, the numeric locality passing.
		assertEquals(2, errors.size());
		assertTrue(errors.get("morada_cp3").hasNext());
		assertTrue(errors.get("morada_morada").hasNext());

		// cp4 "-1" is OTHER: the typed fields replace the codes and the descriptions are the typed
		// texts.
		morada.setCp4("-1");
		morada.setCp4Outro("1000");
		morada.setCp3Outro("100");
		morada.setLocalidadeOutro("Lisboa");
		morada.setMoradaOutro("Rua Augusta 1");
		assertEquals(0, morada.validate(null, null).size());
		assertEquals(Arrays.asList("Lisboa", "Rua Augusta 1"), Arrays.asList(morada.getLocalidadeDescription(),
				morada.getMoradaDescription()));
	}
}
