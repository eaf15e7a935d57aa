/*
 * Wraps a failure while saving a document, identified either by its content number or by the
 * Documento, whose string form goes into the message.
 */
package com.ixberex.ipdms.integration.ipdms.exception;

import com.ixberex.ipdms.domain.entity.documento.Documento;

public class SaveRemoteDocumentoException extends GenericInteropException {

   private static final long serialVersionUID = 7572932959735840662L;

   public SaveRemoteDocumentoException(Integer numeroConteudo, Throwable cause) {
      super("An error occured while savind documento " + numeroConteudo, cause);
   }

   public SaveRemoteDocumentoException(Documento doc, Throwable cause) {
      super("An error occured while savind documento " + doc, cause);
   }
}
