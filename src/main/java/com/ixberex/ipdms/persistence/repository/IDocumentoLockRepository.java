/*
 * Extends the generic Long-keyed repository with reads of DocumentoLock entries for a Documento:
 * all of them as a list, or one latest lock.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoLock;

import java.util.List;

public interface IDocumentoLockRepository extends IPersistentEntityRepository<DocumentoLock, Long> {

  List<DocumentoLock> getLocksByDocumento(Documento doc);

  DocumentoLock getLatestLock(Documento doc);

}
