/*
 * Builds Hibernate Criteria queries that read documents and their typed subclasses (instruction
 * attachments, processing attachments, templates, associated documents). The filters are by online
 * service, attached-document type or log entry, and legacy saves and deletions are written through
 * the inherited content repository. Most list finders go through a private ...ByCriteria method.
 * That method starts from getCriteria, adds an equality filter for each non-null argument and then
 * calls addGenericCriteriaRestriction, which picks the versions (latest, first or all) and the
 * ordering. Paged searches build two identical criteria, one for rows and one turned into a row
 * count, and hand both to HibernateDatabasePageableList.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class DocumentoRepository extends ConteudoExtendedRepository implements
		IDocumentoRepository {

	/**
	 * Looks up by the composite key of content number and version through Spring's
	 * HibernateTemplate, which returns null when no row has that key.
	 */
	public Documento get(int numeroConteudo, int versaoConteudo) {
		Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
		return (Documento) this.getHibernateTemplate().get(Documento.class, id);
	}

	/**
	 * Delegates to getActivo, so the result is the row that passes the inherited activo
	 * restriction, not a row chosen by highest version.
	 */
	public Documento getLatest(int numeroConteudo) {
		return this.getActivo(numeroConteudo);

	}

	/**
	 * uniqueResult yields null when nothing matches and throws when more than one row for the
	 * number passes the restriction. No alias is needed because no correlated subquery is added
	 * here.
	 */
	private Documento getActivo(int numeroconteudo) {
		Criteria criteria = this.getSession().createCriteria(Documento.class);
		addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
		return (Documento) criteria.uniqueResult();
	}

	/**
	 * A null service short-circuits to null, not an empty list. The service is matched by content
	 * number only, so documents tied to any version of it qualify, and the generic step keeps each
	 * document's highest version.
	 */
	public List<Documento> getByServicoOnline(ServicoOnline servicoOnline) {
		if (servicoOnline == null)
			return null;
		Criteria criteria = this.getCriteria(Documento.class);
		criteria.add(Restrictions.eq("servicoOnline.id.numeroConteudo",
				servicoOnline.getNumeroConteudo()));
		addGenericCriteriaRestriction(criteria, true, false, false);
		addActivoRestriction(criteria);
		return criteria.list();
	}

	/**
	 * Unlike getByServicoOnline, this matches the whole servicoOnline association, i.e. its full
	 * identifier. Passing includeDeleted true keeps deleted content, while still returning only
	 * the latest version of each document.
	 */
	public List<Documento> getByServicoOnlineIncludingDeleted(
			ServicoOnline servicoOnline) {
		Criteria criteria = this.getCriteria(Documento.class);
		criteria.add(Restrictions.eq("servicoOnline", servicoOnline));
		addGenericCriteriaRestriction(criteria, true, false, true);
		return criteria.list();
	}

	/**
	 * Matches the full service association and applies the inherited deleted-content filter; no
	 * version restriction is added here.
	 */
	public List<Documento> getDeletedByServicoOnline(
			ServicoOnline servicoOnline) {
		Criteria criteria = this.getCriteria(Documento.class);
		criteria.add(Restrictions.eq("servicoOnline", servicoOnline));
		addDeletedContentRestrictions(criteria);
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	public List<Documento> getAllVersions(int numeroconteudo) {
		// Returns every version of one content number, unordered, with no activo or deleted
		// filter.
		Criteria criteria = this.getSession().createCriteria(Documento.class);
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
		return criteria.list();
	}

	public List<DocumentoAnexadoInstrucao> getDocInstrucaoByServicoOnline(
			ServicoOnline servicoOnline) {
		return getDocsInstrucaoByCriteria(servicoOnline, null, true, false,
				false);
	}

	public List<DocumentoAnexadoInstrucao> getDocInstrucaoByServicoOnlineIncludingDeleted(
			ServicoOnline servicoOnline) {
		return getDocsInstrucaoByCriteria(servicoOnline, null, true, false,
				true);
	}

	public List<DocumentoAnexadoInstrucao> getDocInstrucaoByTipoDocAnexado(
			TipoDocumentoAnexado tipo) {
		return getDocsInstrucaoByCriteria(null, tipo, true, false, false);
	}

	/**
	 * Shared by the three instruction finders. A null service or type skips that filter, so
	 * getDocInstrucaoByTipoDocAnexado searches across all services.
	 */
	@SuppressWarnings("unchecked")
	private List<DocumentoAnexadoInstrucao> getDocsInstrucaoByCriteria(
			ServicoOnline so, TipoDocumentoAnexado tipoDocAnexado,
			boolean activeVersion, boolean history, boolean includingDeleted) {
		Criteria criteria = getCriteria(DocumentoAnexadoInstrucao.class);
		addServicoOnlineRestriction(criteria, so);
		addTipoDocumentoAnexadoRestriction(criteria, tipoDocAnexado);
		addGenericCriteriaRestriction(criteria, activeVersion, history,
				includingDeleted);
		return criteria.list();
	}

	public List<DocumentoAnexadoTramitacao> getDocTramitacaoByServicoOnline(
			ServicoOnline servicoOnline) {
		return getDocsTramitacaoByCriteria(servicoOnline, null, null, true,
				false, false);
	}
	
	public List<DocumentoAnexadoTramitacao> getDocTramitacaoBySoLog(
			SoLog solog) {
		return getDocsTramitacaoByCriteria(null, null, solog, true,
				false, false);
	}

	public List<DocumentoAnexadoTramitacao> getDocTramitacaoByServicoOnlineIncludingDeleted(
			ServicoOnline servicoOnline) {
		return getDocsTramitacaoByCriteria(servicoOnline, null, null, true,
				false, true);
	}

	public List<DocumentoAnexadoTramitacao> getDocTramitacaoByTipoDocAnexado(
			TipoDocumentoAnexado tipo) {
		return getDocsTramitacaoByCriteria(null, tipo, null, true, false, false);
	}

	/**
	 * Same pattern as the instruction query plus an optional solog match. The activo restriction
	 * is added on top of the generic one, which the instruction and template queries do not do.
	 */
	@SuppressWarnings("unchecked")
	private List<DocumentoAnexadoTramitacao> getDocsTramitacaoByCriteria(
			ServicoOnline so, TipoDocumentoAnexado tipoDocAnexado, SoLog solog,
			boolean activeVersion, boolean history, boolean includingDeleted) {
		Criteria criteria = getCriteria(DocumentoAnexadoTramitacao.class);
		addServicoOnlineRestriction(criteria, so);
		addTipoDocumentoAnexadoRestriction(criteria, tipoDocAnexado);
		if (solog != null) {
			criteria.add(Restrictions.eq("solog", solog));
		}
		addGenericCriteriaRestriction(criteria, activeVersion, history,
				includingDeleted);
		addActivoRestriction(criteria);
		return criteria.list();
	}

	public List<DocumentoTemplate> getDocTemplateByServicoOnline(
			ServicoOnline servicoOnline) {
		return getDocsTemplateByCriteria(servicoOnline, null, null, true,
				false, false);
	}

	public List<DocumentoTemplate> getByServicoOnlineAndTemplate(
			ServicoOnline servicoOnline, Template template) {
		return getDocsTemplateByCriteria(servicoOnline, template, null, true,
				false, false);
	}

	public List<DocumentoTemplate> getDocTemplateBySoLog(SoLog solog) {
		return getDocsTemplateByCriteria(null, null, solog, true, false, false);
	}

	/**
	 * The template is matched on the documentTemplate property, and templates have no
	 * attachment-type filter.
	 */
	@SuppressWarnings("unchecked")
	private List<DocumentoTemplate> getDocsTemplateByCriteria(
			ServicoOnline so, Template template, SoLog solog,
			boolean activeVersion, boolean history, boolean includingDeleted) {
		Criteria criteria = getCriteria(DocumentoTemplate.class);
		addServicoOnlineRestriction(criteria, so);
		if (template != null) {
			criteria.add(Restrictions.eq("documentTemplate", template));
		}
		if (solog != null) {
			criteria.add(Restrictions.eq("solog", solog));
		}
		addGenericCriteriaRestriction(criteria, activeVersion, history,
				includingDeleted);
		return criteria.list();
	}

	public List<DocumentoAssociadoInstrucao> getDocsAssociadosByServicoOnline(
			ServicoOnline servicoOnline) {
		return getDocsAssociadosByCriteria(servicoOnline, null);
	}

	public List<DocumentoAssociadoInstrucao> getDocsAssociadosByTipoDocAnexado(
			TipoDocumentoAnexado tipo) {
		return getDocsAssociadosByCriteria(null, tipo);
	}

	/**
	 * No version filter, deleted filter or ordering is applied, so every version of each
	 * associated document is returned.
	 */
	@SuppressWarnings("unchecked")
	private List<DocumentoAssociadoInstrucao> getDocsAssociadosByCriteria(
			ServicoOnline so, TipoDocumentoAnexado tipoDocAnexado) {
		Criteria criteria = getCriteria(DocumentoAssociadoInstrucao.class);
		addServicoOnlineRestriction(criteria, so);
		addTipoDocumentoAnexadoRestriction(criteria, tipoDocAnexado);
		return criteria.list();
	}

	/**
	 * The alias doc is required because the subquery in addGenericCriteriaRestriction correlates
	 * on doc.id.numeroConteudo; criteria created without it cannot take that restriction. Query
	 * caching is turned off for these criteria.
	 */
	private Criteria getCriteria(Class<? extends Documento> clazz) {
		return this.getSession().createCriteria(clazz, "doc").setCacheable(
				false);
	}

	/**
	 * Compares only the service's content number, so passing the service at any version selects
	 * the same documents.
	 */
	private Criteria addServicoOnlineRestriction(Criteria c,
			ServicoOnline so) {
		if (so != null) {
			return c.add(Restrictions.eq("servicoOnline.id.numeroConteudo", so
					.getNumeroConteudo()));
		}
		return c;
	}

	private Criteria addTipoDocumentoAnexadoRestriction(Criteria c,
			TipoDocumentoAnexado tipo) {
		if (tipo != null) {
			return c.add(Restrictions.eq("tipoDocumentoAnexado", tipo));
		}
		return c;
	}

	/**
	 * Worked example: document 42 has versions 1, 2 and 3. With maxVersion true, a correlated
	 * subquery returns max(versaoConteudo) for number 42, so only version 3 matches and history is
	 * ignored. With both flags false, only version 1 is kept; with history alone, versions 1, 2
	 * and 3 come back ordered by version. In every case dataEmissao is the last sort key, and the
	 * inherited active-content filter applies unless includeDeleted is set.
	 */
	private Criteria addGenericCriteriaRestriction(Criteria c,
			boolean maxVersion, boolean history, boolean includeDeleted) {
		// Sem versão máxima nem histórico, devolve apenas a versão 1
		if (!maxVersion && !history) {
			c.add(Restrictions.eq("id.versaoConteudo", 1));
		}
		if (maxVersion) {
			// doc2 is a second alias over the same entity so that the subquery's rows can be
			// compared against the outer row aliased doc.
			DetachedCriteria maxVersionCriteria = DetachedCriteria.forClass(
					Documento.class, "doc2");
			maxVersionCriteria.setProjection(Projections
					.max("doc2.id.versaoConteudo"));
			maxVersionCriteria.add(Restrictions.eqProperty(
					"doc2.id.numeroConteudo", "doc.id.numeroConteudo"));
			c.add(Subqueries.propertyEq("id.versaoConteudo",
					maxVersionCriteria));
		} else {
			// Ordena por versão ascendente
			c.addOrder(Order.asc("id.versaoConteudo"));
		}
		// Ordena por data emissao em último recurso
		c.addOrder(Order.asc("dataEmissao"));
		if (!includeDeleted) {
			addActiveContentRestriction(c);
		}
		return c;
	}

	/**
	 * Sets the certificate and schedules an update on the current session. Nothing is flushed
	 * here, so the write happens at the session's next flush.
	 */
	public void updateCertificateInDocumento(Documento documento,
			CertificateInfo info) {
		documento.setCertificateInfo(info);
		this.getSession().update(documento);
	}

	/**
	 * Select and count must be separate Criteria objects because addPageable replaces the count's
	 * projection with a row count; sharing one object would turn the result rows into a single
	 * number.
	 */
	public Pageable<Documento> search(String numeroDocumento,
			String numeroProcesso, Calendar inicio, Calendar fim,
			String numeroUnicoEntrada, String numeroUnicoSaida,
			OrderBy orderBy, int pageSize) {
		Criteria select = getSearchCriteria(numeroDocumento, numeroProcesso,
				inicio, fim, numeroUnicoEntrada, numeroUnicoSaida);
		Criteria count = getSearchCriteria(numeroDocumento, numeroProcesso,
				inicio, fim, numeroUnicoEntrada, numeroUnicoSaida);
		addPageable(orderBy, select, count);
		return new HibernateDatabasePageableList<Documento>(select, count,
				pageSize);
	}

	/**
	 * Ordering goes only on the select, and a null orderBy leaves rows unordered. The count gets a
	 * row-count projection and first result 0 so it counts the whole filtered set rather than one
	 * page.
	 */
	private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
		if (orderBy != null)
			CriteriaHelper.addOrder(select, orderBy);

		count.setProjection(Projections.rowCount());
		count.setFirstResult(0);
	}

	/**
	 * Each text filter is skipped when null or empty, and each date bound when null. Both date
	 * bounds are inclusive, so equal inicio and fim match documents issued exactly at that
	 * instant.
	 */
	@SuppressWarnings("unchecked")
	private Criteria getSearchCriteria(String numeroDocumento,
			String numeroProcesso, Calendar inicio, Calendar fim,
			String numeroUnicoEntrada, String numeroUnicoSaida) {
		Criteria criteria = getCriteria(Documento.class);
		addActivoRestriction(criteria);
		if (StringUtils.isNotEmpty(numeroDocumento)) {
			criteria.add(Restrictions.eq("numeroDocumento", numeroDocumento));
		}
		if (StringUtils.isNotEmpty(numeroProcesso)) {
			// The alias join is required because idProcessoEntidade is not part of the service's
			// identifier, while the id-based filters elsewhere resolve without a join.
			criteria.createAlias("servicoOnline", "servicoOnline");
			criteria.add(Restrictions.eq("servicoOnline.idProcessoEntidade",
					numeroProcesso));
		}
		if (StringUtils.isNotEmpty(numeroUnicoEntrada)) {
			criteria.add(Restrictions.eq("numeroUnicoEntrada",
					numeroUnicoEntrada));
		}
		if (StringUtils.isNotEmpty(numeroUnicoSaida)) {
			criteria.add(Restrictions.eq("numeroUnicoSaida", numeroUnicoSaida));
		}
		if (inicio != null) {
			criteria.add(Restrictions.ge("dataEmissao", inicio.getTime()));
		}
		if (fim != null) {
			criteria.add(Restrictions.le("dataEmissao", fim.getTime()));
		}
		return criteria;
	}

	/**
	 * A non-empty sortBy always sorts descending; a null or empty one leaves the list unsorted.
	 */
	@SuppressWarnings("unchecked")
	public Pageable<Documento> findByServicoOline(
			Set<Integer> numerosConteudoServicoOnline, String sortBy,
			int pageSize) {
		OrderBy orderBy = null;
		if (StringUtils.isNotEmpty(sortBy)) {
			orderBy = OrderBy.desc(sortBy);
		}
		Criteria select = findByServicoOlineCriteria(numerosConteudoServicoOnline);
		Criteria count = findByServicoOlineCriteria(numerosConteudoServicoOnline);
		addPageable(orderBy, select, count);
		return new HibernateDatabasePageableList<Documento>(select, count,
				pageSize);
	}

	@SuppressWarnings("unchecked")
	private Criteria findByServicoOlineCriteria(
			Set<Integer> numerosConteudoServicoOnline) {
		Criteria criteria = getCriteria(Documento.class);
		addActivoRestriction(criteria);
		criteria.add(Restrictions.in("servicoOnline.id.numeroConteudo",
				numerosConteudoServicoOnline));
		return criteria;
	}

	/**
	 * Keeps only documents whose highest version has activado 'N'. Example: with versions 1 'S'
	 * and 2 'N', version 2 is returned. If a version 3 'S' also exists, the max is 3, which fails
	 * the 'N' test, so nothing is returned for that document.
	 */
	public List<Documento> getDocsInactivosByServicoOnline(
			ServicoOnline servicoOnline) {
		Criteria criteria = getCriteria(Documento.class);
		criteria.add(Restrictions.eq("doc.servicoOnline", servicoOnline));
		criteria.add(Restrictions.eq("doc.activado", "N"));
		DetachedCriteria maxVersionCriteria = DetachedCriteria.forClass(
				Documento.class, "doc2");
		maxVersionCriteria.add(Restrictions.eqProperty(
				"doc2.id.numeroConteudo", "doc.id.numeroConteudo"));
		maxVersionCriteria.setProjection(Projections
				.max("doc2.id.versaoConteudo"));
		criteria.add(Subqueries.propertyEq("doc.id.versaoConteudo",
				maxVersionCriteria));
		return criteria.list();
	}

	public List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByServicoOnline(
			ServicoOnline servicoOnline) {
		return getDocsTemplateInstrucaoByCriteria(servicoOnline, null, true,
				false, false);
	}

	public List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByTipoDocAnexado(
			TipoDocumentoAnexado tipo) {
		return getDocsTemplateInstrucaoByCriteria(null, tipo, true, false,
				false);
	}

	/**
	 * Unlike the other template-instruction finders, this has no attachment-type filter. A null
	 * template skips the template filter, and the generic step keeps the latest version under the
	 * active-content filter.
	 */
	@SuppressWarnings("unchecked")
	public List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByServicoOnlineAndTemplate(
			ServicoOnline servicoOnline, Template template) {
		Criteria criteria = getCriteria(DocumentoTemplateInstrucao.class);
		addServicoOnlineRestriction(criteria, servicoOnline);
		addGenericCriteriaRestriction(criteria, true, false, false);

    if (template != null) {
      criteria.add(Restrictions.eq("documentTemplate", template));
    }
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	private List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByCriteria(
			ServicoOnline so, TipoDocumentoAnexado tipoDocAnexado,
			boolean activeVersion, boolean history, boolean includingDeleted) {
		Criteria criteria = getCriteria(DocumentoTemplateInstrucao.class);
		addServicoOnlineRestriction(criteria, so);
		addTipoDocumentoAnexadoRestriction(criteria, tipoDocAnexado);
		addGenericCriteriaRestriction(criteria, activeVersion, history,
				includingDeleted);
		return criteria.list();
	}
	
  /**
   * The hash is computed before the emission date, activado and version change, so it reflects the
   * prior values. The subprocess set is replaced by a new HashSet with the same elements, and the
   * entity is evicted so that later field changes are not flushed against the loaded row. The
   * detached object then goes to saveLegacyConteudo with version 0.
   */
  public boolean saveLegacy(Documento documento, int numeroColaboradorLogado) {
    documento.setHash(documento.generateHash());
     
    if(documento.getDocumentossubprocesso() != null){
      documento.setDocumentossubprocesso(new HashSet<>(documento.getDocumentossubprocesso()));
    }
    
    this.getSession().evict(documento);
    documento.setDataEmissao(new Timestamp(Calendar.getInstance().getTime().getTime()));
    documento.setActivado("S");
    documento.setVersaoConteudo(0);
    
    return super.saveLegacyConteudo(documento, numeroColaboradorLogado);
  }
  
  
  public boolean deleteLegacy(Documento documento, int numeroColaboradorLogado) {
    documento.setHash(documento.generateHash());

    if (documento.getDocumentossubprocesso() != null) {
      documento.setDocumentossubprocesso(new HashSet<>(
          documento.getDocumentossubprocesso()));
    }

    // Setting 'N' and flushing while the entity is still attached writes the flag through the
    // session. After evict, further changes affect only the detached object handed to
    // saveLegacyConteudo.
    documento.setActivado("N");

    this.getSession().flush();
    this.getSession().evict(documento);

    documento.setDataEmissao(new Timestamp(Calendar.getInstance().getTime()
        .getTime()));
    documento.setActivado("N");
    documento.setVersaoConteudo(0);

    return super.saveLegacyConteudo(documento, numeroColaboradorLogado);
  }
  
  /**
   * Neither this query nor getDocumentosByDocumento applies activo, deleted or version filters, so
   * all versions of each document are paged.
   */
  public Pageable<Documento> getDocumentosBySO(ServicoOnline servicoOnline, OrderBy orderBy, int pageSize) {
	  Criteria select = getBySOCriteria(servicoOnline);
	  Criteria count = getBySOCriteria(servicoOnline);
	  addPageable(orderBy, select, count);
	  return new HibernateDatabasePageableList<Documento>(select, count, pageSize);
  }
  
  public Pageable<Documento> getDocumentosByDocumento(Documento documento, OrderBy orderBy, int pageSize) {
    Criteria select = getByDocumentoCriteria(documento);
    Criteria count = getByDocumentoCriteria(documento);
    addPageable(orderBy, select, count);
    return new HibernateDatabasePageableList<Documento>(select, count, pageSize);
  }
  
  @SuppressWarnings("unchecked")
  private Criteria getBySOCriteria(ServicoOnline servicoOnline) {
    Criteria criteria = getCriteria(Documento.class);
    criteria.add(Restrictions.eq("servicoOnline.id.numeroConteudo", servicoOnline.getId().getNumeroConteudo()));
    return criteria;
  }
  
  
  /**
   * Lists the other documents of the same service by excluding the given document's
   * numeroDocumento. The service is read from the document, so it must be set.
   */
  private Criteria getByDocumentoCriteria(Documento documento) {
    Criteria criteria = getCriteria(Documento.class);
    criteria.add(Restrictions.eq("servicoOnline.id.numeroConteudo", documento.getServicoOnline().getId().getNumeroConteudo()));
    criteria.add(Restrictions.ne("numeroDocumento", documento.getNumeroDocumento()));
    return criteria; 
  }
  
  /**
   * uniqueResult returns null when no document with the number passes the activo restriction, and
   * throws if more than one does.
   */
  public Documento getByNumDocumento(String numeroDocumento) {
    Criteria criteria = getSession().createCriteria(Documento.class);
    addActivoRestriction(criteria);
    criteria.add(Restrictions.eq("numeroDocumento", numeroDocumento));
    return (Documento) criteria.uniqueResult();
  }
}
