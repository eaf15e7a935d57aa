package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.IConteudoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.INumeracaoHelper;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Repository for Conteudo versions. A row is keyed by numeroConteudo plus versaoConteudo, and at
 * most one version per number is expected to be activado "S".
 */
public class ConteudoExtendedRepository extends HibernateDaoSupport
    implements IConteudoRepository {

  private IIpdmsSessionContext ipdmsSessionContext;

  public void setIpdmsSessionContext(
      IIpdmsSessionContext ipdmsSessionContext) {
    this.ipdmsSessionContext = ipdmsSessionContext;
  }

  public IIpdmsSessionContext getIpdmsSessionContext() {
    return ipdmsSessionContext;
  }

  /**
   * Criteria for retrieving all valid non-deleted content.
   *
   * @param c - Hibernate Criteria that this criteria will be added to
   */
  protected void addValidContentRestrictions(final Criteria c) {
    addActivoRestriction(c);
    addActiveContentRestriction(c);
    // The company comes from the session context, so this needs a bound IIpdmsSessionContext.
    c.add(Restrictions.eq("codEmpresa", this.getIpdmsSessionContext()
        .getEmpresa()));
  }

  /**
   * Criteria for retrieving content whose validity period includes now.
   *
   * @param c - Hibernate Criteria that this criteria will be added to
   */
  protected void addActiveContentRestriction(final Criteria c) {
    // A null start or end date means open-ended. Both bounds are inclusive against the current
    // timestamp.
    c.add(Restrictions.or(Restrictions.isNull("dataInicioConteudo"),
        Restrictions.le("dataInicioConteudo",
            DateUtils.getInstance().getCurrentTimestamp())));

    c.add(Restrictions.or(Restrictions.isNull("dataFimConteudo"),
        Restrictions.ge("dataFimConteudo",
            DateUtils.getInstance().getCurrentTimestamp())));
  }
  
  /**
   * Criteria for retrieving all deleted content.
   *
   * @param c - Hibernate Criteria that this criteria will be added to
   */
  protected void addDeletedContentRestrictions(final Criteria c) {

    // Deleted means the end date is now or earlier. A content whose end date is exactly now
    // matches both this and the active restriction.
    c.add(Restrictions.and(Restrictions.isNotNull("dataFimConteudo"),
        Restrictions.le("dataFimConteudo",
            DateUtils.getInstance().getCurrentTimestamp())));

  }

  protected void addActivoRestriction(final Criteria c) {
    c.add(Restrictions.eq("activado", "S"));
  }

  public Conteudo getLatest(final int numeroconteudo) {
    return getConteudoActivo(numeroconteudo);
  }

  public void delete(Conteudo c) {
    this.getSession().delete(c);
  }

  public void evict(Conteudo c) {
    this.getSession().evict(c);
  }

  public void save(Conteudo c) {
    this.getSession().save(c);
  }

  @Override
  public boolean saveLegacyConteudo(Conteudo c, int numeroColaboradorLogado) {

    
    if (c.getCreator() == null) {
      c.setCreator(RepositoryFactory.getColaboradorRepository().getLatest(numeroColaboradorLogado));
    }
    
    if (c.getCodEmpresa() == null) {
      c.setCodEmpresa(this.getIpdmsSessionContext().getEmpresa());
    }
    
    if (c.getDataEmissao() == null) {
      c.setDataEmissao(com.ixberex.util.DateUtils.todaytime());
    }
    if (c.getPerfilConteudo() == null) {
      c.setPerfilConteudo(c.getTipoConteudo().getPerfilConteudo());
    }

    // Both null and 0 mean unnumbered; a new number is drawn from the "conteudo" sequence.
    if (c.getNumeroConteudo() == null || c.getNumeroConteudo() == 0) {
      final int nextNumero =
          SpringAppContext
              .getUniqueBeanByType(INumeracaoHelper.class).getNextNumero(
              "conteudo", 0);
      c.setNumeroConteudo(nextNumero);
    }

    if (c.getVersaoConteudo() == null || c.getVersaoConteudo() == 0) {
      // Example: if existing versions are 1 to 3, the new version is 4. A new number with no rows
      // gets version 1.
      c.setVersaoConteudo(1 + getMaxVersion(c.getNumeroConteudo()));
    }

    // a newer active version deactivates the currently active one, unless that is this version
    if ("S".equals(c.getActivado())
        && (c.getVersaoConteudo() > 1 && "S".equals(c.getActivado()))) {
      // The currently active other version is switched to "N" before this one is saved, which
      // keeps a single active row per number.
      final Conteudo cactivo = getConteudoActivo(c.getNumeroConteudo());

      if (cactivo != null && !cactivo.equals(c)) {
        cactivo.setActivado("N");

        this.getSession().saveOrUpdate(cactivo);
      }
    }

    this.getSession().saveOrUpdate(c);

    return true;
  }

  /**
   * Fetches an activated version of the conteudo
   *
   * @param numero
   *            - numero conteudo
   * @return content
   */
  @Override
  public Conteudo getConteudoActivo(final int numero) {
    final Criteria criteria =
        this.getSession().createCriteria(Conteudo.class);
    this.addActivoRestriction(criteria);
    criteria.add(Restrictions.eq("id.numeroConteudo", numero));

    // uniqueResult throws if more than one version of this number is active.
    final Conteudo c = (Conteudo) criteria.uniqueResult();
    return c;

  }

  /**
   * Fetches a specific version of the conteudo(by numero and versao)
   *
   * @param numero
   *            - numero conteudo
   * @return content
   */
  @Override
  public Conteudo getConteudoVersao(final int numero, final int versao) {

    final Criteria criteria =
        this.getSession().createCriteria(Conteudo.class);
    criteria.add(Restrictions.eq("id.numeroConteudo", numero));
    criteria.add(Restrictions.eq("id.versaoConteudo", versao));

    final Conteudo conteudo = (Conteudo) criteria.uniqueResult();

    return (conteudo != null) ? conteudo : null;

  }

  /**
   * Pick a content depending on type of content
   * 
   * @param pTipoConteudo Type of Content
   * @return COntent by type
   */
  @SuppressWarnings({ "unchecked" })
  public List<Conteudo> getConteudoByTipo(final int pTipoConteudo) {
    final Criteria criteria =
        this.getSession().createCriteria(Conteudo.class);
    criteria.add(Restrictions.eq("tipoConteudo.id.numeroConteudo",
        pTipoConteudo));
    this.addValidContentRestrictions(criteria);
    criteria.addOrder(Order.asc("titulo"));
    return criteria.list();
  }
  
  private int getMaxVersion(int numeroConteudo) {
      
      Criteria criteria
              = this.getSession().createCriteria(Conteudo.class);
      criteria.add(Restrictions.eq("id.numeroConteudo",
              numeroConteudo));
      criteria.setProjection(Projections.max("id.versaoConteudo"));
      
      // max over no rows yields null, which is mapped to 0.
      Integer maxVersion = (Integer)criteria.uniqueResult();
      
      if (maxVersion == null) { 
         return 0;
      }
      
      return maxVersion.intValue();
      
      
  }

}
