/*
 * Checks how the template helper finds the template a request names by parameter or by header, and
 * how a template type form is validated. Each test runs inside a transaction begun before it and
 * rolled back after it, so the template it saves never stays in the database. refused expects the
 * helper to throw NullableFieldFromRequestException for the chosen source.
 */
package com.ixberex.ipdms.modules.templates;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.struts.action.ActionMessages;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.templates.action.formbean.TipoTemplateBean;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.util.TemplateHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

/**
 * The template a request names (by parameter or by header) as the template actions find it, and
 * the check of a template type sent by its form.
 */
public class TemplatesTest {

	private PlatformTransactionManager transactionManager;
	private TransactionStatus transaction;

	@Before
	public void begin() {
		transactionManager = (PlatformTransactionManager) ProgramContext.shared().getBean("transactionManager");
		// Begun before the test, so the repository save below joins this transaction and is undone
		// by rollback.
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
	}

	@After
	public void rollback() {
		transactionManager.rollback(transaction);
	}

	/**
	 * fail() throws AssertionError, which the specific catch does not swallow, so a lookup that
	 * returns normally fails the test.
	 */
	private static void refused(MockHttpServletRequest request, boolean header) {
		try {
			if (header) {
				TemplateHelper.getFromRequestHeader(request, "template");
			} else {
				TemplateHelper.getFromRequest(request, "template");
			}
			fail();
		} catch (NullableFieldFromRequestException expected) {
		}
	}

	@Test
	public void aRequestNamesItsTemplateByATrimmedParameterOrAnUntrimmedHeaderAndZeroNamesNone() {
		Template template = new Template();
		template.setTitulo("Licence");
		RepositoryFactory.getTemplateRepository().save(template);
		// The id is known only after save, and its decimal form is what the request carries.
		String number = String.valueOf(template.getId());

		MockHttpServletRequest request = new MockHttpServletRequest();
		// Padded with spaces in the parameter but not in the header; the parameter is trimmed
		// before lookup.
		request.addParameter("template", " " + number + " ");
		request.addHeader("template", number);
		// assertSame requires the very same object that was saved, not an equal copy.
		assertSame(template, TemplateHelper.getFromRequest(request, "template"));
		assertSame(template, TemplateHelper.getFromRequestHeader(request, "template"));

		MockHttpServletRequest spaced = new MockHttpServletRequest();
		// "0" names no template, so the parameter lookup is refused.
		spaced.addParameter("template", "0");
		// A header with a leading space is refused, because headers are not trimmed.
		spaced.addHeader("template", " " + number);
		refused(spaced, false);
		refused(spaced, true);
	}

	@Test
	public void aTemplateTypeNeedsADesignation() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Id 0 with no designation posted, so validate must add an error under
		// tipotemplate_designacao.
		request.addParameter("tipotemplate_id", "0");
		ActionMessages errors = new ActionMessages();
		TipoTemplateBean.getBeanFromRequest(request).validate(errors);
		assertTrue(errors.get("tipotemplate_designacao").hasNext());
	}
}
