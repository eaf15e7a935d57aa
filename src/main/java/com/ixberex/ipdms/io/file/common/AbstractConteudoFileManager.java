/*
 * Base for file managers whose entities are Conteudo objects; each saved file is stored twice,
 * once under the plain filename and once under a versioned filename, both built by FilenameUtils
 * from the Conteudo. Subclasses supply getExtension, and getFileByVersion reads back the versioned
 * copy.
 */
package com.ixberex.ipdms.io.file.common;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class AbstractConteudoFileManager extends AbstractFileManager {

   public AbstractConteudoFileManager(IFileEngine fileEngine) {
      super(fileEngine);
   }

   /**
    * Casts to Conteudo, so passing any other IEntityWithFile raises ClassCastException.
    */
   @Override
   protected String getFilename(IEntityWithFile instance) {
      return FilenameUtils.getFilename((Conteudo) instance, false);
   }

   protected String getVersionatedFilename(IEntityWithFile instance) {
      return FilenameUtils.getFilename((Conteudo) instance, true);
   }

   protected abstract String getExtension(IEntityWithFile instance);

   /**
    * Goes through read rather than readIfExists, so a missing versioned copy surfaces as the
    * engine's exception instead of null, unlike getFile.
    */
   public File getFileByVersion(IEntityWithFile instance) throws IOException {
      Conteudo c = (Conteudo) instance;
      logger.debug("Trying to readDTO versionated file for conteudo " + c);
      return fileEngine.read(getVersionatedFilename(instance));
   }

   @Override
   protected void savePhysiscalFile(IEntityWithFile instance, IFileUpload uploadForm) throws IOException {
      // The parent writes the plain copy first; the same upload bytes are then written again under
      // the versioned name.
      super.savePhysiscalFile(instance, uploadForm);
      getFileEngine().save(getVersionatedFilename(instance), uploadForm.getFileData());
   }

   @Override
   protected void savePhysiscalFile(IEntityWithFile instance, File tmpFile) throws IOException {
      super.savePhysiscalFile(instance, tmpFile);

      // The parent already consumed tmpFile through its own stream, so a fresh stream is opened
      // for the second copy and closed in finally.
      FileInputStream fileInputStream = new FileInputStream(tmpFile);
      try {
         getFileEngine().save(getVersionatedFilename(instance), fileInputStream);
      } finally {
         fileInputStream.close();
      }

   }
}
