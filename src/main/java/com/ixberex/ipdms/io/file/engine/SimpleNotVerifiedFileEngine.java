/*
 * Same engine as SimpleFileEngine, except testFolder only logs a message, so neither the working
 * folder nor the tmp folder is created or checked during construction.
 */
package com.ixberex.ipdms.io.file.engine;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleNotVerifiedFileEngine extends SimpleFileEngine {

	private static final Log log = LogFactory.getLog(SimpleNotVerifiedFileEngine.class);

	/**
	 * @see SimpleFileEngine#SimpleFileEngine(String)
	 */
	public SimpleNotVerifiedFileEngine(String workingFolder) {
		this(workingFolder, "java:java.io.tmpdir");
	}

	public SimpleNotVerifiedFileEngine(String workingFolder, String tmpFolder) {
		super(workingFolder, tmpFolder);
	}

	@Override
	protected void testFolder(String folder) {
		log.info("Folder Not Tested!");
	}
}
