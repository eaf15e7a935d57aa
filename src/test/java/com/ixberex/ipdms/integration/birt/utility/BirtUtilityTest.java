/*
 * Checks that convertSystemPath replaces a leading ${property} with that property's value, joined
 * to the rest by one slash, and that an empty value leaves just the relative rest.
 */
package com.ixberex.ipdms.integration.birt.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BirtUtilityTest {

	@Test
	public void systemPropertyPrefixJoinsWithoutDoubleSeparators() {
		String tmp = System.getProperty("java.io.tmpdir").replaceAll("[/\\\\]+$", "");
		assertEquals(tmp + "/report/images", BirtUtility.convertSystemPath("${java.io.tmpdir}/report/images"));
		System.setProperty("ipdms.test.empty", "");
		assertEquals("report/images", BirtUtility.convertSystemPath("${ipdms.test.empty}/report/images"));
	}
}
