/*
 * Looks up Mailbox rows, whose key is the composite Mailbox.Id. Each query ANDs two equality
 * filters and returns every match without ordering.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Mailbox;
import com.ixberex.ipdms.persistence.repository.IMailboxRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class MailboxRepository extends GenericPersistentEntityRepository<Mailbox, Mailbox.Id> implements IMailboxRepository {

	public MailboxRepository(SessionFactory sessionFactory) {
		super(sessionFactory, Mailbox.class);
	}
	
	/**
	 * Only rows that have both this message number and this user code come back.
	 */
	public List<Mailbox> getByNumeroMensagemAndUtilizador(int numeroMensagem,
			int codigoUtilizador) {
		Criteria criteria = getCriteria();
		
		criteria.add(Restrictions.eq("numeromensagem", numeroMensagem));
		criteria.add(Restrictions.eq("codutilizador", codigoUtilizador));
		
		return criteria.list();
	}
	
	/**
	 * Lists one user's rows in a single folder. The folder string must equal the stored value.
	 */
	public List<Mailbox> getByUtilizadorAndFolder(int codigoUtilizador,
			String folder) {
		Criteria criteria = getCriteria();
		
		criteria.add(Restrictions.eq("codutilizador", codigoUtilizador));
		criteria.add(Restrictions.eq("folder", folder));
		
		return criteria.list();
	}

}
