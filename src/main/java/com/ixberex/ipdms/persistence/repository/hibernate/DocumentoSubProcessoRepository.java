/*
 * Reads DocumentoSubProcesso link rows through the generic entity repository, filtering on one
 * part of their composite key: the service number or the document content number.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.persistence.repository.IDocumentoSubProcessoRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class DocumentoSubProcessoRepository extends
		GenericPersistentEntityRepository<DocumentoSubProcesso, DocumentoSubProcesso.Id> implements
		IDocumentoSubProcessoRepository {
	public DocumentoSubProcessoRepository(SessionFactory sessionFactory) {
		super(sessionFactory, DocumentoSubProcesso.class);
	}

	public List<DocumentoSubProcesso> getFromProcesso(int numeroServico) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("id.numeroServico", numeroServico));
		return criteria.list();
	}

	/**
	 * Matches every link row for the content number regardless of service, so a document used in
	 * several processes returns several rows.
	 */
	public List<DocumentoSubProcesso> getFromDocumento(int numeroConteudo) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroConteudo));
		return criteria.list();
	}

}
