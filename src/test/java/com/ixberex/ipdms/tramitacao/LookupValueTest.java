/*
 * Checks that LookupValue sorts by its third constructor argument: "1" comes before "2" whatever
 * order the values were added in.
 */
package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LookupValueTest {

	@Test
	public void answersSortByOrder() {
		List<LookupValue> values = new ArrayList<LookupValue>();
		values.add(new LookupValue("REJEITAR", "Rejeitar", "2"));
		values.add(new LookupValue("APROVAR", "Aprovar", "1"));
		Collections.sort(values);
		assertEquals("APROVAR", values.get(0).getLookupCode());
	}
}
