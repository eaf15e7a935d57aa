/*
 * Shared upload and storage workflow for file managers, delegating every disk operation to the
 * IFileEngine given at construction. An upload is first written to a tmp file by saveIntoTmpFile,
 * which records the tmp name on the upload bean; later saveOnlyFile copies that tmp file to the
 * permanent name produced by the subclass's getFilename and returns the stored file. Tmp files are
 * addressed by bare name, and deleteTmpFile removes them once the bean's tmp name is set.
 */
package com.ixberex.ipdms.io.file.common;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractFileManager implements IFileManager {

   protected final Log logger = LogFactory.getLog(getClass());

   protected IFileEngine fileEngine;

   public AbstractFileManager(IFileEngine fileEngine) {
      super();

      this.fileEngine = fileEngine;
   }

   protected abstract String getFilename(IEntityWithFile instance);

   /**
    * Writes the upload's bytes straight to the permanent name, skipping the tmp stage; subclasses
    * may override it to write extra copies.
    */
   protected void savePhysiscalFile(IEntityWithFile instance, IFileUpload uploadForm) throws IOException {
      logger.debug("Saving upload form file of instance: " + instance);
      fileEngine.save(getFilename(instance), uploadForm.getFileData());
   }

   @Override
   public boolean deleteTmpFile(IFileUpload fileFormBean) throws IOException {
      // A bean with no recorded tmp name yields false rather than an exception.
      if (StringUtils.isNotEmpty(fileFormBean.getTmpFilename())) {
         logger.debug("Deleting tmp file " + fileFormBean.getTmpFilename());
         return fileEngine.deleteTmpFile(fileFormBean.getTmpFilename());
      } else {
         logger.info("Trying to delete tmp file from a FileUploadFormBean without tmp file!");
         return false;
      }
   }

   @Override
   public File createTmpFile(String name) throws IOException {
      logger.debug("Trying to generate tmp file from base name: " + name);
      // The millisecond prefix keeps tmp names distinct across uploads of the same file; e.g.
      // report.pdf at time 1700 gives prefix 1700report and extension pdf, while a name with no
      // extension falls back to tmp.
      String tmpName = System.currentTimeMillis() + FilenameUtils.getBaseName(name);
      String tmpExtension = "tmp";
      if (StringUtils.isNotEmpty(FilenameUtils.getExtension(name))) {
         tmpExtension = FilenameUtils.getExtension(name);
      }
      logger.debug("Going to generate file with prefix " + tmpName + " and extension " + tmpExtension);
      return fileEngine.createTmpFile(tmpName, tmpExtension);
   }

   @Override
   public File saveIntoTmpFile(IFileUpload fileFormBean) throws IOException {
      // Rejects an empty form file before any tmp file is created.
      if (fileFormBean.isFormFileEmpty()) {
         throw new NullPointerException("Cannot save a NULL formfile into tmp file");
      }
      File tmpFile = createTmpFile(fileFormBean.getFileName());
      logger.debug("Saving form file into a tmp file in " + tmpFile.getAbsolutePath());
      this.fileEngine.saveToFile(tmpFile, fileFormBean.getFileData());
      // Only the bare name is stored, because getTmpFile and deleteTmpFile resolve it against the
      // engine's tmp folder.
      fileFormBean.setTmpFilename(tmpFile.getName());
      logger.info("Saved uploaded formfile into tmp file: " + tmpFile.getAbsolutePath());

      return tmpFile;
   }

   @Override
   public File getFile(IEntityWithFile instance) throws IOException {
      logger.debug("Trying to readDTO file for instance: " + instance);
      // Uses readIfExists, so with SimpleFileEngine an entity without a stored file yields null
      // instead of an exception.
      return fileEngine.readIfExists(getFilename(instance));
   }

   @Override
   public File getTmpFile(String tmpfilename) throws IOException {
      logger.debug("Trying to readDTO tmp file: " + tmpfilename);
      return fileEngine.readTmpFile(tmpfilename);
   }

   /**
    * The copy must finish before getFile looks up the permanent name, otherwise the lookup would
    * miss the new file.
    */
   @Override
   public File saveOnlyFile(IEntityWithFile instance, File tmpFile) throws IOException {
      // saves file from tmp file
      savePhysiscalFile(instance, tmpFile);

      // returns the saved file
      return getFile(instance);
   }

   protected void savePhysiscalFile(IEntityWithFile instance, File tmpFile) throws IOException {
      FileInputStream fileInput = new FileInputStream(tmpFile);
      try {

         logger.debug("Trying to save tmp file " + tmpFile.getAbsolutePath() + " associated to object " + instance);
         // A false result from the engine is only logged; the method still returns normally.
         if (fileEngine.save(getFilename(instance), fileInput)) {
            logger.info("Saved file " + getFilename(instance) + " from another tmpFile");
         } else {
            logger.warn("Could not save file " + getFilename(instance) + " from tmp file " + tmpFile.getAbsolutePath());
         }
      } finally {
         fileInput.close();
      }
   }

   /**
    * Engines not placed inside the webapp throw IllegalAccessException, which maps to an empty
    * string here.
    */
   protected String getWebappRelativePath(String filename) {
      try {
         return this.fileEngine.getWebappSubFolder() + filename;
      } catch (IllegalAccessException e) {
         return "";
      }
   }

   protected IFileEngine getFileEngine() {
      return fileEngine;
   }
}
