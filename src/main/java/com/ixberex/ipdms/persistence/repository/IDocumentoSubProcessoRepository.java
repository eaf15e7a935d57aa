/*
 * Extends the generic repository keyed by DocumentoSubProcesso.Id with list lookups from either
 * side: by process int id or by document int id.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;

import java.util.List;

public interface IDocumentoSubProcessoRepository extends IPersistentEntityRepository<DocumentoSubProcesso, DocumentoSubProcesso.Id> {
  List<DocumentoSubProcesso> getFromProcesso(int processoId);
  List<DocumentoSubProcesso> getFromDocumento(int documentoId);
}
