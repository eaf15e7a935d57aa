/*
 * Checks the dates of EntidadeSingularFormBean.validate, which adds its errors to the ActionErrors
 * it is given: an empty date passes, a birth date of tomorrow is refused.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;

public class EntidadeSingularFormBeanTest {

	@Test
	public void futureBirthDateIsRejectedAndEmptyDatesPass() {
		EntidadeSingularFormBean bean = new EntidadeSingularFormBean();
		bean.setDataCasamento("");
		ActionErrors errors = new ActionErrors();
		bean.validate(errors);
		assertTrue(errors.isEmpty());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The date is written by the program's DateUtils, in the format that validate parses.
		bean.setDataNascimento(DateUtils.getInstance().toString(tomorrow));
		// The same errors object is passed again, so a count of one also proves the first call
		// added nothing.
		bean.validate(errors);
		assertEquals(1, errors.size("singular.dataNascimento"));
	}
}
