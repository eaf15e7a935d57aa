package com.ixberex.ipdms.io.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.modules.templates.domain.Template;

/**
 * Storing an entity's file: the file manager of its class, as the Spring XML maps them, writes it
 * through the default engine under the folder of the settings.
 */
public class FileManagerFactoryTest {

	private static final File FOLDER = new File("target/file-manager-test");
	private static XmlWebApplicationContext context;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("files", new HashMap<String, String>());
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void anEntitysFileIsStoredUnderItsIdAndExtensionInTheFolderOfTheSettings() throws Exception {
		Template template = new Template();
		template.setId(7L);
		template.setNomeOriginalFicheiro("modelo.docx");
		File upload = new File(FOLDER, "upload.tmp");
		FileUtils.writeStringToFile(upload, "conteudo", "UTF-8");

		File saved = FileManagerFactory.get(template).saveOnlyFile(template, upload);

		// the folder of the setting files.folder (target/files)
		assertEquals(new File("target/files/7.docx").getCanonicalFile(), saved.getCanonicalFile());
		assertEquals("conteudo", FileUtils.readFileToString(saved, "UTF-8"));
		assertEquals(saved, FileManagerFactory.get(template).getFile(template));
	}

	@Test(expected = RuntimeException.class)
	public void aSubclassOfAMappedEntityHasNoManager() {
		FileManagerFactory.get(new Template() {
			private static final long serialVersionUID = 1L;
		});
	}

	@Test
	public void aTmpFileNameThatLeavesTheTmpFolderIsNeitherReadNorDeleted() throws Exception {
		IFileEngine engine = (IFileEngine) context.getBean("defaultFileEngine");
		File outside = new File(FOLDER, "outside.txt");
		FileUtils.writeStringToFile(outside, "x", "UTF-8");
		String escape = new File(engine.getTmpFolder()).getCanonicalFile().toPath()
				.relativize(outside.getCanonicalFile().toPath()).toString();

		assertFalse(engine.deleteTmpFile(escape));
		try {
			engine.readTmpFile(escape);
			fail("read outside the tmp folder");
		} catch (FileNotFoundException expected) {
			assertTrue(outside.exists());
		}
	}
}
