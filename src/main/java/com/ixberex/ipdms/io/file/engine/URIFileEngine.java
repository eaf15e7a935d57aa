/*
 * Stores, reads and deletes files on the local file system under a working folder given as a file
 * URI, plus a separate temporary folder given as a path string. getFullFilePath resolves each
 * relative name against the working folder URI, rejects any result that escapes that folder, and
 * the resulting URI becomes a java.io.File. read and readTmpFile check that the file exists and
 * return it directly, without copying. The constructor resolves and creates the tmp folder, but
 * the working folder only gets a trailing slash and is never created.
 */
package com.ixberex.ipdms.io.file.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class URIFileEngine implements IFileEngine {

	private static final Log log = LogFactory.getLog(URIFileEngine.class);
	
	/**
	 * Ends with "/" after construction; new File(URI) later requires it to be an absolute file:
	 * URI.
	 */
	private URI workingFolder;
	private String tmpFolder;
	public URIFileEngine(URI workingFolder) throws URISyntaxException {
		this(workingFolder, "java:java.io.tmpdir");
	}
	public URIFileEngine(URI workingFolder, String tmpFolder) throws URISyntaxException {
		// Without the trailing slash, resolve replaces the last segment: "a.txt" against
		// file:/data/work gives file:/data/a.txt instead of file:/data/work/a.txt.
		this.setWorkingFolder(this.clearFolderString(workingFolder));
		log.debug("Initializing working folder: " + this.getWorkingFolder());
		log.debug("Folder Not tested!");

		this.setTmpFolder(this.initializeFolder(tmpFolder));
		log.debug("Initializing tmp folder: " + this.getTmpFolder());
		this.testFolder(this.getTmpFolder());
		log.debug("Folder successfully tested!");
	}

	@Override
	public String getFolder() {
		// getPath returns the decoded path without the scheme, so a space encoded as %20 comes
		// back as a space.
		return this.getWorkingFolder().getPath();
	}
	/**
	 * @return the tmpFolder
	 */
	@Override
	public String getTmpFolder() {
		return tmpFolder;
	}
	@Override
	public boolean isInsideWebapp() {
		return false;
	}
	/** {@inheritDoc} */
	@Override
	public String getWebappSubFolder() throws IllegalAccessException {
		throw new IllegalAccessException("Cannot access to this method because this file engine is not inside webapp");
	}

	@Override
	public boolean save(String filename, byte[] data) throws IOException {
		if (StringUtils.isEmpty(filename)) {
			throw new NullPointerException("Filename cannot be empty");
		}
		File destinationFile = new File(this.getFullFilePath(filename));
		return this.saveToFile(destinationFile, data);
	}

	@Override
	public boolean saveToFile(File file, byte[] data) throws IOException {
		if (file == null) {
			throw new NullPointerException("file is null");
		}
		if (data == null) {
			throw new NullPointerException("Cannot write null to file " + file.getAbsolutePath());
		}
		log.debug("Trying to save to file " + file.getAbsolutePath());
		FileUtils.writeByteArrayToFile(file, data);
		log.info("Saved data successfuly to file " + file.getAbsolutePath());
		return true;
	}

	@Override
	public boolean save(String filename, InputStream inputStream) throws IOException {
		if (StringUtils.isEmpty(filename)) {
			throw new NullPointerException("Filename cannot be empty");
		}
		if (inputStream == null) {
			throw new NullPointerException("Input stream is null. Cannot write to filename " + filename);
		}
		File outputFile = new File(this.getFullFilePath(filename));
		log.debug("Trying to save to file " + outputFile.getAbsolutePath());
		FileOutputStream outputStream = new FileOutputStream(outputFile);
		try {
			IOUtils.copy(inputStream, outputStream);
		} finally {
			outputStream.close();
		}
		log.info("Saved input stream content successfuly to file " + outputFile.getAbsolutePath());
		return true;
	}

	public void create(String filename) throws IOException {
		if (StringUtils.isEmpty(filename)) {
			throw new NullPointerException("Filename cannot be empty");
		}
		File file = new File(this.getFullFilePath(filename));
		log.debug("Trying to createDTO file " + file.getAbsolutePath());
		if (!file.exists()) {
			log.debug("File doesn't exists, trying to createDTO it");
			// createNewFile returns false if the file appeared after the exists check; that case
			// is raised as an IOException.
			boolean fileCreated = file.createNewFile();
			if (! fileCreated) {
				throw new IOException("File " + file.getAbsolutePath() + " could not be created");
			}
			log.info("Created successfully file " + file.getAbsolutePath());
		} else {
			log.info("File " + file.getAbsolutePath() + " already exists. Do nothing!");
		}
	}

	@Override
	public File createTmpFile() throws IOException {
		return this.createTmpFile(String.valueOf(System.currentTimeMillis()), "tmp");
	}
	
	@Override
	public File createTmpFile(String prefix, String extension)
			throws IOException {
		File tmpFile = File.createTempFile(prefix, '.'+extension, new File(this.getTmpFolder()));
        log.info("Created tmp file "+ tmpFile.getAbsolutePath());
		return tmpFile;
	}
	
	@Override
	public File read(String filename) throws IOException {
		if (StringUtils.isEmpty(filename)) {
			throw new NullPointerException("Filename cannot be empty");
		}
		return this.readFile(this.getFullFilePath(filename));
	}
	
	@Override
	public File readIfExists(String filename) throws IOException {
		try {
            return this.read(filename);
        } catch (FileNotFoundException e) {
            return null;
        }
	}
	
	@Override
	public File readTmpFile(String filename) throws IOException {
		if(StringUtils.isEmpty(filename)){
            throw new NullPointerException("Filename cannot be empty");
        }
        // Builds a plain path string from the tmp folder and the name, without URI resolution;
        // only ".." segments are rejected.
        return this.readFile(this.getTmpFolder()+checkRelativeName(filename));
	}

	public boolean delete(String filename) throws IOException {
		if (StringUtils.isEmpty(filename)) {
			throw new NullPointerException("Filename cannot be empty");
		}
		return this.deleteFile(new File(this.getFullFilePath(filename)));
	}

	@Override
	public boolean deleteTmpFile(String filename) throws IOException {
		if (StringUtils.isEmpty(filename)) {
			throw new NullPointerException("Filename cannot be empty");
		}
		return this.deleteFile(new File(this.getTmpFolder() + checkRelativeName(filename)));
	}

	private URI getWorkingFolder() {
		return workingFolder;
	}

	private void setWorkingFolder(URI workingFolder) {
		this.workingFolder = workingFolder;
	}
	
	protected String initializeFolder(String folder) {
		this.validateEmptyFolder(folder);

		String destinationFolder = folder;
		if (folder.startsWith("java:")) {
			log.debug("folder is java defined in java environment: " + folder);
			destinationFolder = this.initializeFolderFromJavaEnvironment(folder);
			log.debug("Value retrieved from java environment: " + destinationFolder);
		}

		// I need to be sure that folder ends with /
		destinationFolder = this.clearFolderString(destinationFolder);
		return destinationFolder;
	}

	protected void validateEmptyFolder(String folder) {
		if (StringUtils.isEmpty(folder)) {
			throw new RuntimeException("Folder cannot be empty");
		}
	}

	private String initializeFolderFromJavaEnvironment(String folder) {
		String javaEnvironmentVar = StringUtils.substringAfter(folder, "java:");
		String env = System.getProperty(javaEnvironmentVar);
		if (StringUtils.isEmpty(env)) {
			throw new RuntimeException("Java env " + javaEnvironmentVar + " not found!");
		}
		return this.initializeFolder(env);
	}

	private void setTmpFolder(String tmpFolder) {
		this.tmpFolder = tmpFolder;
	}

	private void testFolder(String folder) {
		try {
			// try to createDTO folder
			FileUtils.forceMkdir(new File(folder));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String clearFolderString(String folder) {
		// Backslashes are turned into forward slashes first, so "C:\temp" becomes "C:/temp/".
		String destinationFolder = StringUtils.replace(folder, "\\", "/");
		if (!destinationFolder.endsWith("/")) {
			return destinationFolder + "/";
		}
		return destinationFolder;
	}
	/**
	 * Always returns a new URI built from the string form, adding "/" only when it is missing.
	 */
	private URI clearFolderString(URI folder) throws URISyntaxException {
		String folderPath = folder.toString();
		if (!folderPath.endsWith("/")) {
			return new URI(folderPath+"/");
		}
		return new URI(folderPath);
	}
	
	/**
	 * The four-argument URI constructor takes filename as a path only and quotes characters such
	 * as spaces instead of failing. With base file:/data/work/, "a/../b.txt" normalizes to
	 * file:/data/work/b.txt and is allowed, while "../x" gives file:/data/x and "/etc/x" gives
	 * file:/etc/x, and both fail the prefix check.
	 */
	private URI getFullFilePath(String filename) {
		URI base = this.getWorkingFolder().normalize();
		URI resolved;
		try {
			resolved = base.resolve(new URI(null, null, filename, null)).normalize();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException("Filename " + filename + " is not a valid path", e);
		}
		// The prefix test catches escapes once normalize has removed the "..", and the segment
		// test catches a ".." that normalize cannot remove: with base file:/, the name "../x"
		// resolves to file:/../x, which still starts with the base.
		if (!resolved.toString().startsWith(base.toString()) || hasParentSegment(resolved.getPath())) {
			throw new IllegalArgumentException("Filename " + filename + " is outside of working folder");
		}
		return resolved;
	}

	private static boolean hasParentSegment(String path) {
		// getPath can return null for opaque URIs, and that counts as having no parent segment.
		if (path == null) {
			return false;
		}
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	private static String checkRelativeName(String filename) {
		if (hasParentSegment(filename)) {
			throw new IllegalArgumentException("Filename " + filename + " is outside of its folder");
		}
		return filename;
	}

	/**
	 * new File(URI) throws IllegalArgumentException unless the URI is an absolute, hierarchical
	 * file: URI with no authority, query or fragment.
	 */
	private File readFile(URI absolutFilePath) throws FileNotFoundException {
		File file = new File(absolutFilePath);
		return readFile(file);
	}
	private File readFile(String absolutFilePath) throws FileNotFoundException {
		File file = new File(absolutFilePath);
		return readFile(file);
	}
	/**
	 * Checks only that the file exists and hands back the stored file itself, so any change to it
	 * changes the stored file.
	 */
	private File readFile(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("Physical file " + file.getAbsolutePath() + " does not exists");
		}
		log.debug("Read file " + file.getAbsolutePath() + " successfully");
		return file;
	}

	private boolean deleteFile(File toDelete) {
		// deleteQuietly never throws; false covers both a missing file and a failed deletion.
		boolean deleteResult = FileUtils.deleteQuietly(toDelete);
		if (deleteResult) {
			log.info("File " + toDelete.getAbsolutePath() + " successfully deleted");
		} else {
			log.warn("Deletion of file " + toDelete.getAbsolutePath() + " returned false!");
		}
		return deleteResult;
	}

	@Override
	public OutputStream getOutputStream(String filename, boolean create) throws IOException {
		if(create){
			this.create(filename);
		}
		File file = new File(this.getFullFilePath(filename));
		// Append is false, so any existing content is truncated; the empty-name check runs only
		// inside create.
		return new FileOutputStream(file, false);
	}
	
	@Override
	public boolean exists(String filename) {
		// An invalid or escaping name throws IllegalArgumentException from getFullFilePath instead
		// of returning false.
		File file = new File(this.getFullFilePath(filename));
		return file.exists();
	}
}
