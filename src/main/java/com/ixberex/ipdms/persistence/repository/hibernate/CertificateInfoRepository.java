/*
 * Looks up CertificateInfo entities by serial number, using the criteria supplied by the generic
 * entity repository.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.persistence.repository.ICertificateInfoRepository;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class CertificateInfoRepository extends GenericPersistentEntityRepository<CertificateInfo, Integer> implements ICertificateInfoRepository
{

	public CertificateInfoRepository(SessionFactory sessionFactory)
	{
		super(sessionFactory, CertificateInfo.class);
	}

	public CertificateInfo getBySerial(String serialNumber) {
		// uniqueResult returns null when no row matches and throws when several rows share the
		// serial number.
		return (CertificateInfo) getCriteria().add(Restrictions.eq("serialNumber", serialNumber)).uniqueResult();
	}

}
