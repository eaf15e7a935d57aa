/*
 * Stores ExportBundle entities and adds a lookup by their uuid property. loadByUUID returns null
 * when no bundle has the UUID, and uniqueResult throws if several do.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.documento.ExportBundle;
import com.ixberex.ipdms.persistence.repository.IExportBundleRepository;

import java.util.UUID;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ExportBundleRepository extends
		GenericPersistentEntityRepository<ExportBundle, Long> implements
		IExportBundleRepository {

	public ExportBundleRepository(SessionFactory sessionFactory) {
		super(sessionFactory, ExportBundle.class);
	}

	public ExportBundle loadByUUID(UUID uuid) {
		return (ExportBundle) getCriteria().add(Restrictions.eq("uuid", uuid)).uniqueResult();
	}

	
}
