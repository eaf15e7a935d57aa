/*
 * Stores, reads and deletes files on an SMB share through jcifs, and keeps a local temporary
 * folder for downloaded copies and scratch files. Each share operation builds its full path with
 * getFullFilePath, which rejects any ".." segment and then appends the name to the working folder.
 * read copies the remote file into the tmp folder and returns that local copy, while the tmp-file
 * methods work on the local disk directly through java.io and commons-io. The constructor resolves
 * the tmp folder once, accepting a system property name with a "java:" prefix, adds a trailing
 * separator and creates the folder if it is missing.
 */
package com.ixberex.ipdms.io.file.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SmbFileEngine implements IFileEngine{

    private static final Log log = LogFactory.getLog(SmbFileEngine.class);
    
    /**
     * Share URL prefix, stored exactly as passed; file names are appended to it directly, so it
     * must carry its own trailing separator.
     */
    private String workingFolder;
    /**
     * Local directory path from initializeFolder, always ending with File.separator so names can
     * be concatenated onto it.
     */
    private String tmpFolder;
    
	public SmbFileEngine(String workingFolder) {
		// With the "java:" prefix, initializeFolder reads the java.io.tmpdir system property, so
		// temporary files land in the JVM temp directory.
		this(workingFolder, "java:java.io.tmpdir");
	}
	
	public SmbFileEngine(String workingFolder, String tmpFolder) {
        this.setWorkingFolder(workingFolder);
        log.debug("Initializing working folder: "+ this.getWorkingFolder());
        log.debug("Folder successfully tested!");
        
        // The tmp folder has to be resolved and end with a separator before testFolder creates it
        // and before any tmp-file method appends names to it.
        this.setTmpFolder(this.initializeFolder(tmpFolder));
        log.debug("Initializing tmp folder: "+ this.getTmpFolder());
        this.testFolder( this.getTmpFolder());
        log.debug("Folder successfully tested!");
    }

    public boolean delete(String filename) {
        if(StringUtils.isEmpty(filename)){
            throw new NullPointerException("Filename cannot be empty");
        }
        try {
            return this.deleteFile(new SmbFile(this.getFullFilePath(filename)));
        } catch (SmbException e) {
            log.error(e);
        } catch (MalformedURLException e) {
            log.error(e);
        }
        return true;
    }
    
    /**
     * Returns false without calling delete when the file is missing, so callers can tell absent
     * from deleted; jcifs failures propagate as SmbException.
     */
    private boolean deleteFile(SmbFile toDelete) throws SmbException {
        if (!toDelete.exists()){
            return false;
        }
        toDelete.delete();
        return true;
    }

    @Override
    public File read ( String filename) throws IOException {
        if(StringUtils.isEmpty(filename)){
            throw new NullPointerException("Filename cannot be empty");
        }
        return readFile(this.getFullFilePath(filename));
    }
    
    /**
     * Downloads the remote file into the tmp folder under its bare name, overwriting any local
     * file with that name, and returns the local File.
     */
    private File readFile( String absolutFilePath) throws IOException{
        SmbFile file = new SmbFile(absolutFilePath);
        if (! file.exists()){
            throw new FileNotFoundException("Physical file "+ file.getPath()+ " does not exists");
        }
        String localTempFileName = this.getTmpFolder()+ File.separator+ file.getName();
        SmbFileInputStream fileInput = new SmbFileInputStream(file);
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(localTempFileName, false);
            IOUtils.copy(fileInput, fileOutput);
        } finally {
            IOUtils.closeQuietly(fileInput);
            IOUtils.closeQuietly(fileOutput);
        }
        
        log.debug("Read file "+ file.getPath()+ " successfully");
        return new File(localTempFileName);
    }
    
    @Override
    public boolean save ( String filename, byte[] data) throws IOException {
        if(StringUtils.isEmpty(filename)){
            throw new NullPointerException("Filename cannot be empty");
        }
        SmbFile destinationFile = new SmbFile(this.getFullFilePath(filename));
        return this.saveToFile(destinationFile, data);
    }
    
    /**
     * Null file or data fail before any stream is opened; the whole array is then sent in a single
     * write call.
     */
    private boolean saveToFile(SmbFile file, byte[] data) throws IOException{
        if (file==null){
            throw new NullPointerException("file is null");
        }
        if (data == null){
            throw new NullPointerException("Cannot write null to file "+ file.getPath());
        }
        log.debug("Trying to save to file "+ file.getPath());
        SmbFileOutputStream fileOutStream = new SmbFileOutputStream(file);
        fileOutStream.write(data);
        fileOutStream.close();
        log.info("Saved data successfuly to file "+ file.getPath());
        return true;
    }

    @Override
    public boolean save(String filename, InputStream inputStream) throws IOException {
        if(StringUtils.isEmpty(filename)){
            throw new NullPointerException("Filename cannot be empty");
        }
        if (inputStream == null){
            throw new NullPointerException("Input stream is null. Cannot write to filename "+ filename);
        }
        SmbFile outputFile = new SmbFile(this.getFullFilePath(filename));
        log.debug("Trying to save to file "+ outputFile.getPath());
        SmbFileOutputStream outputStream = new SmbFileOutputStream(outputFile);
        try {
            // The caller keeps ownership of inputStream: only the SMB output stream is closed
            // here, even when the copy throws.
            IOUtils.copy(inputStream, outputStream);
        } finally {
            outputStream.close();
        }
        log.info("Saved input stream content successfuly to file "+ outputFile.getPath());
        return true;
    }
    
    /**
     * Creates an empty file only when none exists, so a second call leaves existing content
     * untouched.
     */
    public void create(String filename) throws IOException {
        if(StringUtils.isEmpty(filename)){
            throw new NullPointerException("Filename cannot be empty");
        }
        SmbFile file = new SmbFile(this.getFullFilePath(filename));
        log.debug("Trying to createDTO file "+ file.getPath());
        if (! file.exists()){
            log.debug("File doesn't exists, trying to createDTO it");
            file.createNewFile();
            log.info("Created successfully file "+file.getPath());
        } else {
            log.info("File "+ file.getPath()+ " already exists. Do nothing!");
        }
    }

    private String getFullFilePath(String filename){
        return this.getFolder()+ checkRelativeName(filename);
    }

    private static String checkRelativeName(String filename) {
        // Splits on both / and \, so "a/../b" and "a\..\b" are rejected, while a name that only
        // contains dots, such as "a..b", passes.
        for (String segment : filename.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("Filename " + filename + " is outside of its folder");
            }
        }
        return filename;
    }
    
	private String getWorkingFolder() {
		return workingFolder;
	}

	private void setWorkingFolder(String workingFolder) {
		this.workingFolder = workingFolder;
	}

	@Override
	public String getTmpFolder() {
		return tmpFolder;
	}
	
	private void setTmpFolder(String tmpFolder) {
		this.tmpFolder = tmpFolder;
	}
	
	/**
	 * A "java:" value is replaced by the named system property before the separator is added; for
	 * example "java:java.io.tmpdir" with that property set to "/tmp" gives "/tmp/".
	 */
	protected String initializeFolder(String folder){
        this.validateEmptyFolder(folder);

        String destinationFolder = folder;
        if (folder.startsWith("java:")){
            log.debug("folder is java defined in java environment: "+ folder);
            destinationFolder = this.initializeFolderFromJavaEnvironment(folder);
            log.debug("Value retrieved from java environment: "+ destinationFolder);
        }
        
        // I need to be sure that folder ends with the file separator
        destinationFolder = this.clearFolderString(destinationFolder);
        return destinationFolder;
    }

	protected void validateEmptyFolder(String folder){
		if (StringUtils.isEmpty(folder)){
            throw new RuntimeException("Folder cannot be empty");
        }
	}
	
	private String initializeFolderFromJavaEnvironment(String folder) {
        String javaEnvironmentVar = StringUtils.substringAfter(folder, "java:");
        String env = System.getProperty(javaEnvironmentVar);
        // A missing or empty property makes construction fail instead of falling back to another
        // folder.
        if (StringUtils.isEmpty(env)){
            throw new RuntimeException("Java env "+ javaEnvironmentVar+" not found!");
        }
        // Recursing lets the property value itself start with "java:", and the trailing separator
        // is added to the resolved value.
        return this.initializeFolder(env);
    }

    protected String clearFolderString(String folder) {
        if (!folder.endsWith(File.separator)) {
            return folder+File.separator;
        }
        return folder;
    }
    
    /**
     * forceMkdir creates the folder and its parents and succeeds if the folder already exists; any
     * failure is rethrown unchecked, so the constructor fails.
     */
    protected void testFolder(String folder) {
        try {
            // try to createDTO folder
            FileUtils.forceMkdir(new File(folder));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	@Override
	public String getFolder() {
		return this.getWorkingFolder();
	}

	@Override
	public boolean isInsideWebapp() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
    public String getWebappSubFolder() throws IllegalAccessException {
        throw new IllegalAccessException(
                "Cannot access to this method because this file engine is not inside webapp"
        );
    }

	@Override
	public boolean saveToFile(File file, byte[] data) throws IOException {
		if (file==null){
			throw new NullPointerException("file is null");
		}
		if (data == null){
			throw new NullPointerException("Cannot write null to file "+ file.getAbsolutePath());
		}
		log.debug("Trying to save to file "+ file.getAbsolutePath());
		FileUtils.writeByteArrayToFile(file, data);
		log.info("Saved data successfuly to file "+ file.getAbsolutePath());
		return true;
	}

	@Override
	public File createTmpFile() throws IOException {
		// The millisecond timestamp only seeds the prefix; createTempFile still adds a unique
		// part, so two calls in the same millisecond get different files.
		return this.createTmpFile(String.valueOf(System.currentTimeMillis()), "tmp");
	}

	@Override
	public File createTmpFile(String prefix, String extension)
			throws IOException {
		// The dot is added here, so pass the extension without one: "pdf" gives names ending in
		// ".pdf".
		File tmpFile = File.createTempFile(prefix, '.'+extension, new File(this.getTmpFolder()));
        log.info("Created tmp file "+ tmpFile.getAbsolutePath());
		return tmpFile;
	}

	@Override
	public File readIfExists(String filename) throws IOException {
		// Only a missing file becomes null; an invalid name or any other I/O error still
		// propagates.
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
        // Returns the local file itself, not a copy; the tmp folder already ends with a separator,
        // so the name is appended directly.
        File tmpFile = new File(this.getTmpFolder()+checkRelativeName(filename));
        if (!tmpFile.exists()){
            throw new FileNotFoundException("Physical file "+ tmpFile.getAbsolutePath()+ " does not exists");
        }
        return tmpFile;
	}

	@Override
	public boolean deleteTmpFile(String filename) {
		if(StringUtils.isEmpty(filename)){
			throw new NullPointerException("Filename cannot be empty");
		}
		return this.deleteFile(new File(this.getTmpFolder()+checkRelativeName(filename)));
	}

	private boolean deleteFile(File  toDelete)  {
		// deleteQuietly never throws; it returns false both for a missing file and for a failed
		// deletion, and it removes directories together with their contents.
		boolean deleteResult = FileUtils.deleteQuietly(toDelete);
		if (deleteResult){
			log.info("File "+ toDelete.getAbsolutePath()+ " successfully deleted");
		} else {
			log.warn("Deletion of file "+ toDelete.getAbsolutePath()+ " returned false!");
		}
		return deleteResult;
	}

	@Override
	public OutputStream getOutputStream(String filename, boolean create) throws IOException {
		// Calling create first makes sure the file exists before the stream opens; the empty-name
		// check lives in create, so it applies only when create is true.
		if(create){
			this.create(filename);
		}
		SmbFile file = new SmbFile(this.getFullFilePath(filename));
		return new SmbFileOutputStream(file);
	}
	@Override
	public boolean exists(String filename) throws IOException {
		SmbFile file = new SmbFile(this.getFullFilePath(filename));
		return file.exists();
	}
}
