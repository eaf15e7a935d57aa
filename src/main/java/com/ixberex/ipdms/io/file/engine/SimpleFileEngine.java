/*
 * File engine that keeps permanent files under a working folder and temporary files under a tmp
 * folder on the local file system. The constructor resolves each folder spec, either a literal
 * path or java:PROP naming a system property, appends a trailing separator and creates the
 * directory. Later paths are built by concatenating that folder with a relative filename. Tmp
 * reads and deletions first check that the canonical path stays inside the tmp folder, and the
 * engine reports itself as outside any webapp.
 */
package com.ixberex.ipdms.io.file.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleFileEngine implements IFileEngine {
   private static final Log log = LogFactory.getLog(SimpleFileEngine.class);

   /**
    * As set by the constructor, ends with the platform separator so a filename can be appended
    * directly.
    */
   private String workingFolder;

   private String tmpFolder;

   /**
    * Creates a new engine with the given working folder and the default tmp folder (java.io.tmpdir).
    * 
    * @param workingFolder
    *           working folder: can be specified using "java:PROP", which reads the
    *           Java system property 'PROP', for instance: -Dprop=/tmp/files
    */
   public SimpleFileEngine(String workingFolder) {
      // The default tmp spec reads the java.io.tmpdir system property.
      this(workingFolder, "java:java.io.tmpdir");
   }

   /**
    * Creates a new engine with the given working folder and tmp folder.
    * 
    * @param workingFolder
    *           working folder: can be specified using "java:PROP", which reads the
    *           Java system property 'PROP', for instance: -Dprop=/tmp/files
    * @param tmpFolder
    *           tmp folder: can be specified using "java:PROP", which reads the
    *           Java system property 'PROP', for instance: -Dprop=/tmp/files
    */
   public SimpleFileEngine(String workingFolder, String tmpFolder) {
      // Each folder is resolved before testFolder runs, so an empty spec or an unset property
      // fails construction before any directory is made; testFolder is overridable, which
      // subclasses use to skip the directory step.
      this.setWorkingFolder(initializeFolder(workingFolder));
      log.debug("Initializing working folder: " + getWorkingFolder());
      testFolder(getWorkingFolder());
      log.debug("Folder successfully tested!");

      this.setTmpFolder(initializeFolder(tmpFolder));
      log.debug("Initializing tmp folder: " + getTmpFolder());
      testFolder(getTmpFolder());
      log.debug("Folder successfully tested!");
   }

   protected String initializeFolder(String folder) {
      validateEmptyFolder(folder);
      String destinationFolder = folder;

      if (folder.startsWith("java:")) {
         log.debug("folder is java defined in java environment: " + folder);
         destinationFolder = initializeFolderFromJavaEnvironment(folder);
         log.debug("Value retrieved from java environment: " + destinationFolder);
      }

      // cleans the string
      destinationFolder = clearFolderString(destinationFolder);

      return destinationFolder;
   }

   /**
    * Validates that the folder passed is not empty
    * 
    * @param folder
    * @throws RuntimeException
    *            when the folder is empty
    */
   protected void validateEmptyFolder(String folder) {
      if (StringUtils.isEmpty(folder)) {
         throw new RuntimeException("Folder cannot be empty");
      }
   }

   private String initializeFolderFromJavaEnvironment(String folder) {
      String javaEnvironmentVar = StringUtils.substringAfter(folder, "java:");
      String env = System.getProperty(javaEnvironmentVar);
      // An unset or empty property aborts with a RuntimeException rather than falling back to a
      // default.
      if (StringUtils.isEmpty(env)) {
         throw new RuntimeException("Java env " + javaEnvironmentVar + " not found!");
      }
      // The property value goes through initializeFolder again, so it is checked for emptiness,
      // gets its separator appended, and a value that itself starts with java: is followed in
      // turn.
      return initializeFolder(env);
   }

   protected String clearFolderString(String folder) {
      // appends a trailing separator at the end to any incoming value
      if (!folder.endsWith(File.separator)) {
         return folder + File.separator;
      }
      return folder;
   }

   protected void testFolder(String folder) {
      try {
         // forceMkdir creates missing parents and succeeds when the directory already exists; any
         // failure, such as an existing plain file at that path, is rethrown unchecked.
         FileUtils.forceMkdir(new File(folder));
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   private String getFullFilePath(String filename) {
      // The filename is appended as given, so it may carry subfolders relative to the working
      // folder.
      return getFolder() + filename;
   }

   @Override
   public String getFolder() {
      return this.getWorkingFolder();
   }

   @Override
   public String getTmpFolder() {
      return tmpFolder;
   }

   @Override
   public boolean isInsideWebapp() {
      return false;
   }

   @Override
   public String getWebappSubFolder() throws IllegalAccessException {
      // Always throws, matching isInsideWebapp returning false; AbstractFileManager turns this
      // into an empty path.
      throw new IllegalAccessException("Cannot access to this method because this file engine is not inside webapp");
   }

   @Override
   public File createTmpFile() throws IOException {
      return createTmpFile(String.valueOf(System.currentTimeMillis()), "tmp");
   }

   @Override
   public File createTmpFile(String prefix, String extension) throws IOException {
      // File.createTempFile inserts random characters between prefix and suffix and needs a prefix
      // of at least three characters; e.g. prefix 1700report and extension pdf give a name like
      // 1700report123.pdf inside the tmp folder.
      File tmpFile = File.createTempFile(prefix, '.' + extension, new File(getTmpFolder()));

      log.info("Created tmp file " + tmpFile.getAbsolutePath());
      return tmpFile;
   }

   public boolean delete(String filename) {
      if (StringUtils.isEmpty(filename)) {
         throw new NullPointerException("Filename cannot be empty");
      }
      // Resolves against the working folder and returns deleteQuietly's result, so a missing file
      // gives false rather than an error.
      return deleteFile(new File(getFullFilePath(filename)));
   }

   @Override
   public boolean deleteTmpFile(String filename) {
      if (StringUtils.isEmpty(filename)) {
         throw new NullPointerException("Filename cannot be empty");
      }
      File toDelete = new File(getTmpFolder() + filename);
      // A name such as ../x that resolves outside the tmp folder is refused with false instead of
      // being deleted.
      if (!isInsideTmpFolder(toDelete)) {
         log.warn("Tmp file " + toDelete.getAbsolutePath() + " is not inside tmp folder " + getTmpFolder());
         return false;
      }
      return deleteFile(toDelete);
   }

   private boolean isInsideTmpFolder(File file) {
      try {
         // Canonical paths resolve .. segments and links; the trailing separator stops a sibling
         // such as /tmpother/a from matching /tmp, and an IOException counts as outside.
         String folder = new File(getTmpFolder()).getCanonicalPath();
         if (!folder.endsWith(File.separator)) {
            folder = folder + File.separator;
         }
         return file.getCanonicalPath().startsWith(folder);
      } catch (IOException e) {
         return false;
      }
   }

   private boolean deleteFile(File toDelete) {
      // deleteQuietly does not throw; it returns false when the file is missing or cannot be
      // removed and deletes directories recursively.
      boolean deleteResult = FileUtils.deleteQuietly(toDelete);
      if (deleteResult) {
         log.info("File " + toDelete.getAbsolutePath() + " successfully deleted");
      } else {
         log.warn("Deletion of file " + toDelete.getAbsolutePath() + " returned false!");
      }
      return deleteResult;
   }

   @Override
   public File read(String filename) throws IOException {
      if (StringUtils.isEmpty(filename)) {
         throw new NullPointerException("Filename cannot be empty");
      }
      return readFile(getFullFilePath(filename));
   }

   @Override
   public File readIfExists(String filename) throws IOException {
      // Only a missing file becomes null; other IOExceptions and the NullPointerException for an
      // empty name still propagate.
      try {
         return read(filename);
      } catch (FileNotFoundException e) {
         return null;
      }
   }

   @Override
   public File readTmpFile(String filename) throws IOException {
      if (StringUtils.isEmpty(filename)) {
         throw new NullPointerException("Filename cannot be empty");
      }
      File tmpFile = new File(getTmpFolder() + filename);
      // A name escaping the tmp folder is reported the same way as a missing file.
      if (!isInsideTmpFolder(tmpFile)) {
         throw new FileNotFoundException("Tmp file " + tmpFile.getAbsolutePath() + " is not inside tmp folder " + getTmpFolder());
      }
      return readFile(getTmpFolder() + filename);
   }

   private File readFile(String absolutFilePath) throws FileNotFoundException {
      File file = new File(absolutFilePath);
      // Only existence is checked, so the returned File may also be a directory.
      if (!file.exists()) {
         throw new FileNotFoundException("Physical file " + file.getAbsolutePath() + " does not exists");
      }
      log.debug("Read file " + file.getAbsolutePath() + " successfully");
      return file;
   }

   @Override
   public boolean save(String filename, byte[] data) throws IOException {
      if (StringUtils.isEmpty(filename)) {
         throw new NullPointerException("Filename cannot be empty");
      }
      File destinationFile = new File(getFullFilePath(filename));
      return saveToFile(destinationFile, data);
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
      // writeByteArrayToFile creates missing parent directories and replaces any existing content.
      FileUtils.writeByteArrayToFile(file, data);
      log.info("Saved data successfuly to file " + file.getAbsolutePath());
      // Returns true on every normal exit; failures come out as exceptions.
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
      File outputFile = new File(getFullFilePath(filename));
      log.debug("Trying to save to file " + outputFile.getAbsolutePath());

      // FileOutputStream does not create parent folders, so a filename whose subfolder is missing
      // throws FileNotFoundException; the caller keeps ownership of inputStream and must close it.
      FileOutputStream outputStream = new FileOutputStream(outputFile);
      try {
         IOUtils.copy(inputStream, outputStream);
      } finally {
         outputStream.close();
      }
      log.info("Saved input stream content successfuly to file " + outputFile.getAbsolutePath());
      return true;
   }

   /**
    * An existing file is left untouched; createNewFile returning false after the exists check, as
    * when the file appears in between, becomes an IOException.
    */
   public void create(String filename) throws IOException {
      if (StringUtils.isEmpty(filename)) {
         throw new NullPointerException("Filename cannot be empty");
      }
      File file = new File(getFullFilePath(filename));
      log.debug("Trying to createDTO file " + file.getAbsolutePath());

      if (!file.exists()) {
         log.debug("File doesn't exists, trying to createDTO it");
         if (file.createNewFile()) {
            log.info("Created successfully file " + file.getAbsolutePath());
         } else {
            throw new IOException("File " + file.getAbsolutePath() + " could not be created");
         }
      } else {
         log.info("File " + file.getAbsolutePath() + " already exists. Do nothing!");
      }
   }

   @Override
   public String toString() {
      return ToStringBuilder.reflectionToString(this);
   }

   /**
    * @return the workingFolder
    */
   protected String getWorkingFolder() {
      return workingFolder;
   }

   /**
    * @param workingFolder
    *           the workingFolder to set
    */
   protected void setWorkingFolder(String workingFolder) {
      this.workingFolder = workingFolder;
   }

   protected void setTmpFolder(String tmpFolder) {
      this.tmpFolder = tmpFolder;
   }

   @Override
   public OutputStream getOutputStream(String filename, boolean create) throws IOException {
      // FileOutputStream creates a missing file even when create is false, and append false
      // truncates any existing content.
      if (create) {
         create(filename);
      }

      File file = new File(getFullFilePath(filename));
      return new FileOutputStream(file, false);
   }

   @Override
   public boolean exists(String filename) {
      File file = new File(getFullFilePath(filename));
      return file.exists();
   }
}
