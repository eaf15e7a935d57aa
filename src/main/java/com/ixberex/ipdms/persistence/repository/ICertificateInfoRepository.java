/*
 * Extends the generic Integer-keyed repository with a lookup of one CertificateInfo by a serial
 * string.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.CertificateInfo;

public interface ICertificateInfoRepository extends IPersistentEntityRepository<CertificateInfo, Integer> {
  CertificateInfo getBySerial(String serial);
}
