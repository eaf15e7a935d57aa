/*
 * Zips one temp file under the entry name metadata.xml and checks that the zip holds that name and
 * not the temp file's own name, deleting both temp files whether or not the checks pass.
 */
package com.ixberex.ipdms.io.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ZipHelperTest {

	@Test
	public void entriesTakeTheNameOfTheFileToZip() throws Exception {
		File metadata = File.createTempFile("bundle", ".tmp");
		File zip = File.createTempFile("bundle", ".zip");
		try {
			FileUtils.writeStringToFile(metadata, "<metadata/>");
			ZipHelper.zipFiles(Arrays.asList(new FileToZip("metadata.xml", metadata)), zip);
			assertTrue(ZipHelper.containsFile(zip, "metadata.xml"));
			assertFalse(ZipHelper.containsFile(zip, metadata.getName()));
		} finally {
			metadata.delete();
			zip.delete();
		}
	}
}
