/*
 * Hibernate repository for DocumentoLock entries, each pairing a document with a lock action and a
 * lockDate. getLatestLock finds the most recent LOCK action for a document, while
 * getLocksByDocumento returns that document's entries of every action.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoLock;
import com.ixberex.ipdms.domain.entity.documento.LockActionEnum;
import com.ixberex.ipdms.persistence.repository.IDocumentoLockRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class DocumentoLockRepository
    extends GenericPersistentEntityRepository<DocumentoLock, Long>
    implements IDocumentoLockRepository {

  public DocumentoLockRepository(final SessionFactory sessionFactory) {
    super(sessionFactory, DocumentoLock.class);
  }

  /**
   * Gets the latest lock for a given document.
   * @param documento document
   * @return latest lock by document
   */
  public DocumentoLock getLatestLock(final Documento documento) {
    final Criteria criteria = this.getCriteria();
    criteria.add(Restrictions.eq("documento", documento));
    // Only LOCK actions are considered, so later entries with other actions never change which
    // lock is returned.
    criteria.add(Restrictions.eq("lockAction", LockActionEnum.LOCK));

    // sort descending, this means latest is first.
    criteria.addOrder(Order.desc("lockDate"));
    // All matching rows are loaded and the first one is taken; null means the document has no LOCK
    // entry at all.
    List<DocumentoLock> locks = criteria.list();
    if (locks != null && locks.size() > 0) {
      return locks.get(0);
    }
    return null;
  }

  /** {@inheritDoc} */
  public List<DocumentoLock> getLocksByDocumento(final Documento documento) {
    final Criteria criteria = this.getCriteria();
    criteria.add(Restrictions.eq("documento", documento));
    // No order is set, so rows come back in whatever order the database returns them.
    return criteria.list();
  }

}
