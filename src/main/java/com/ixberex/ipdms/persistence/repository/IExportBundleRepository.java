/*
 * Extends the generic Long-keyed repository with a lookup of one ExportBundle by UUID.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.documento.ExportBundle;

import java.util.UUID;

public interface IExportBundleRepository extends IPersistentEntityRepository<ExportBundle, Long> {
  ExportBundle loadByUUID(UUID uuid);
}
