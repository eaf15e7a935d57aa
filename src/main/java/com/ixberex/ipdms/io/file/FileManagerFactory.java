/*
 * Static lookup that hands out the file manager registered for an entity's class, plus a shared
 * default file engine. The single instance is fetched lazily from the Spring application context
 * under the bean name fileManagerFactory on first use, so that context must be initialized before
 * any static method is called. The manager map and engine reach the private constructor when
 * Spring builds that bean.
 */
package com.ixberex.ipdms.io.file;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.util.Map;

public class FileManagerFactory {

   private static FileManagerFactory instance;

   private Map<Class<? extends IEntityWithFile>, IFileManager> availableManagers;

   private IFileEngine defaultFileEngine;

   public static IFileManager get(IEntityWithFile instance) {
      return get(instance.getClass());
   }

   /**
    * The key must be the exact runtime class, since Class keys compare by identity; a subclass of
    * a registered type is not found and raises a RuntimeException.
    */
   public static IFileManager get(Class<? extends IEntityWithFile> type) {
      if (getInstance().getAvailableManagers().containsKey(type)) {
         return getInstance().getAvailableManagers().get(type);
      } else {
         throw new RuntimeException("Could find a file manager for type " + type);
      }
   }

   public static IFileEngine getDefaultEngine() {
      return getInstance().getDefaultFileEngine();
   }

   private static FileManagerFactory getInstance() {
      if (instance == null) {
         instance = (FileManagerFactory) SpringAppContext.getApplicationContext().getBean("fileManagerFactory");
      }
      return instance;
   }

   private FileManagerFactory(IFileEngine defaultFileEngine, Map<Class<? extends IEntityWithFile>, IFileManager> fileManagers) {
      super();

      this.availableManagers = fileManagers;

      this.defaultFileEngine = defaultFileEngine;
   }

   private Map<Class<? extends IEntityWithFile>, IFileManager> getAvailableManagers() {
      return availableManagers;
   }

   private IFileEngine getDefaultFileEngine() {
      return this.defaultFileEngine;
   }

}
