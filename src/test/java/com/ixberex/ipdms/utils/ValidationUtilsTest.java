/*
 * Tests for ValidationUtils: one checks that isNumeroContribuinte accepts a nine-digit string and
 * rejects one carrying a sign or a trailing letter. The other gives validarObjectos a one-row list
 * whose integer field is not numeric and expects a failed check with one message.
 */
package com.ixberex.ipdms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ValidationUtilsTest {

	@Test
	public void aTaxNumberWithASignOrASuffixIsNotValid() {
		assertTrue(ValidationUtils.isNumeroContribuinte("123456789"));
		// Both rejected inputs are nine characters long, like the accepted one, so only the sign
		// or the letter makes them fail.
		assertFalse(ValidationUtils.isNumeroContribuinte("-12345678"));
		assertFalse(ValidationUtils.isNumeroContribuinte("12345678L"));
	}

	@Test
	public void aRowWhoseIntegerFieldIsNotANumberIsReported() {
		Map<String, Object> row = new HashMap<String, Object>();
		// A word rather than digits, so the integer check on this field must fail.
		row.put("quantidade", "doze");
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("linhas", Collections.singletonList(row));
		ValidatorAction va = new ValidatorAction();
		va.setName("objectos");
		va.setMsg("errors.objectos");
		Field field = new Field();
		field.setProperty("linhas");
		field.setKey("linhas");
		// These variables name the row's identifier property, the required properties and the type
		// those properties must have.
		field.addVar("campo-identificador", "id", null);
		field.addVar("campos-obrigatorios", "quantidade", null);
		field.addVar("tipo-campos-obrigatorios", "integer", null);
		ActionMessages errors = new ActionMessages();

		assertFalse(ValidationUtils.validarObjectos(form, va, field, errors, null, new MockHttpServletRequest()));
		// Exactly one message is stored under the field key for the one bad row.
		assertEquals(1, errors.size("linhas"));
	}
}
