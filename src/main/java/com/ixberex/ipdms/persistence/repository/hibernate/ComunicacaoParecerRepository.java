/*
 * Hibernate repository for ComunicacaoParecer entities, built on the generic persistent-entity
 * base. Each lookup starts from the base class's getCriteria(), adds restrictions on destinatario,
 * autor, servicoOnline, tipo, resposta or sologId, and lists the matches. getAllByCriteria adds
 * joins to servicoOnline and variante, destinatario and autor only when the related filters are
 * set. It resolves an organica to process numbers through the organica and processo repositories.
 * A parecer counts as pending when tipo is "P" and resposta is false, and the pending count reuses
 * that same private query.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.IComunicacaoParecerRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ComunicacaoParecerRepository
    extends GenericPersistentEntityRepository<ComunicacaoParecer, Long>
    implements IComunicacaoParecerRepository {
  private static final String NUMEROCONTEUDO
      = "id.numeroConteudo";
  
  /**
   * Property name of the recipient association, shared by the two destinatario lookups.
   */
  private static final String DESTINATARIO = "destinatario";

  /**
   * Binds the generic base repository to the ComunicacaoParecer entity class with the given
   * session factory.
   */
  public ComunicacaoParecerRepository(final SessionFactory sessionFactory) {
    super(sessionFactory, ComunicacaoParecer.class);
  }

  /**
   *  {@inheritDoc}
   */

  public List<ComunicacaoParecer> getAllByDestinatario(
      final ColaboradorInfo destinatario) {
    final Criteria criteria = this.getCriteria();

    criteria.add(Restrictions.eq(ComunicacaoParecerRepository.DESTINATARIO,
        destinatario));

    final List<ComunicacaoParecer> colaboradoresComunic
        = criteria.list();
    // The query result is copied into a new ArrayList, so callers receive a list separate from the
    // one Hibernate returned.
    final List<ComunicacaoParecer> comunicacoesPareceres
        = new ArrayList<ComunicacaoParecer>();
    for (ComunicacaoParecer comunicacaoParecer : colaboradoresComunic) {
      comunicacoesPareceres.add(comunicacaoParecer);
    }

    return comunicacoesPareceres;
  }
  
  /**
   *  {@inheritDoc}
   */

  public List<ComunicacaoParecer> getAllUnansweredByDestinatario(
      final ColaboradorInfo destinatario) {
    final Criteria criteria = this.getCriteria();

    criteria.add(Restrictions.eq(ComunicacaoParecerRepository.DESTINATARIO,
        destinatario));

    final List<ComunicacaoParecer> colaboradoresComunic
        = criteria.list();
    final List<ComunicacaoParecer> comunicacoesPareceres
        = new ArrayList<ComunicacaoParecer>();
    for (ComunicacaoParecer comunicacaoParecer : colaboradoresComunic) {
            // Filtering happens in memory after all rows for the recipient are loaded.
            // BooleanUtils.toBoolean yields false for null, so a communication with no resposta
            // value counts as unanswered, the same as one with false.
            if (!BooleanUtils.toBoolean(comunicacaoParecer.getResposta())) {
                comunicacoesPareceres.add(comunicacaoParecer);
            }
    }

    return comunicacoesPareceres;
  }

  /**
   * Gets by Autor.
   *
   * @see IComunicacaoParecerRepository#getAllByAutor(ColaboradorInfo)
   */
  public List<ComunicacaoParecer> getAllByAutor(final ColaboradorInfo autor) {
    return this.getCriteria().add(Restrictions.eq("autor", autor)).list();
  }

  /**
   * {@inheritDoc}
   */
  public List<ComunicacaoParecer> getAllByServicoOnline(
      final ServicoOnline servicoOnline) {
    return this.getCriteria().add(Restrictions.eq("servicoOnline",
        servicoOnline)).list();
  }

  /**
   * {@inheritDoc}
   */
  public List<ComunicacaoParecer> getPareceresPendentesByServicoOnline(
      final ServicoOnline servicoOnline) {

    final Criteria criteria = this.getCriteria();
    // Matches on the service's numeroConteudo key rather than the entity itself, then keeps only
    // type "P" rows still awaiting resposta.
    criteria.add(Restrictions.eq("servicoOnline.id.numeroConteudo",
               servicoOnline.getNumeroConteudo()));
    criteria.add(Restrictions.eq("tipo", "P"));
    criteria.add(Restrictions.eq("resposta", false));

    return criteria.list();
  }

  /**
   * Finds a comunicação based on some criteria.
   *
   * @param  tipoComunic          "R" filters by the logged user as recipient,
   *                              anything else by the logged user as author
   * @param  organicaProcesso     optional
   * @param  tipoProcesso         optional
   * @param  numProcesso          optional
   * @param  organicaOrigem       optional
   *
   * @return the matching comunicações, ordered by id
   */
  public List<ComunicacaoParecer> getAllByCriteria(
      final String tipoComunic,
      final Long organicaProcesso,
      final Integer tipoProcesso,
      final String numProcesso,
      final Long organicaOrigem,
      final String[] autores,
      final Date dataInicio,
      final Date dataFim,
      final int numeroConteudoColaboradorLoggado) {

    // tipoComunic decides both which user join is made and which date is filtered, so it is
    // required up front.
    if (tipoComunic == null) {
      throw new IllegalArgumentException("Parameter tipoComunic is null");
    }

    Criteria criteria = this.getCriteria();

    Criteria servicoOnlineRestriction = null;
    Criteria varianteRestriction = null;

    // The servicoOnline and variante joins are created only when some process filter is given.
    // Criteria.createCriteria uses an inner join by default, so adding them drops communications
    // with no service or variante.
    if (tipoProcesso != null || organicaProcesso != null
        || StringUtils.isNotEmpty(numProcesso)) {

      servicoOnlineRestriction = criteria.createCriteria("servicoOnline");
      varianteRestriction = servicoOnlineRestriction.createCriteria("variante");
      if (tipoProcesso != null) {
        varianteRestriction.add(Restrictions.eq(
            "processo.id.numeroConteudo", tipoProcesso));
      }

      // The organica id is resolved to its main processes, and the variante must belong to one of
      // them. If the organica has no processes, no communication can match.
      if (organicaProcesso != null) {
        Organica organica = RepositoryFactory.getOrganicaRepository().get(
                organicaProcesso);
        List<Processo> processos = RepositoryFactory.getProcessoRepository()
            .getProcessoByOrganicaPrincipal(organica);
        if (processos == null || processos.isEmpty()) {
          return new ArrayList<ComunicacaoParecer>();
        }
        // The Transformer maps each Processo to its numeroConteudo, and the variante's processo
        // key must be in that collection; for example, processes 10 and 12 give an IN (10, 12)
        // test.
        varianteRestriction.add(Restrictions.in("processo.id.numeroConteudo",
            CollectionUtils.collect(processos, new Transformer() {

          @Override
          public Object transform(Object o) {
            return ((Processo) o).getNumeroConteudo();
          }
        })));
      }

      if (StringUtils.isNotEmpty(numProcesso)) {
        // MatchMode.ANYWHERE wraps the pattern in wildcards on both sides, so "123" matches any
        // idProcessoEntidade containing 123.
        servicoOnlineRestriction.add(Restrictions.like("idProcessoEntidade",
            numProcesso, MatchMode.ANYWHERE));
      }
    }

    // For "R" the logged user must be the destinatario, and the optional author filters narrow who
    // sent it. Every other value makes the logged user the autor and ignores autores and
    // organicaOrigem.
    if (tipoComunic.equals("R")) {
      Criteria destinatarioRestriction = criteria.createCriteria("destinatario",
          CriteriaSpecification.INNER_JOIN);
      destinatarioRestriction.add(Restrictions.eq(
          "id.numeroConteudo", numeroConteudoColaboradorLoggado));

      // autores is read only on this path and must be non-null here. The autor join is added only
      // when an author list or an origin organica is given.
      if (autores.length > 0 || organicaOrigem != null) {

        Criteria autorRestriction = criteria.createCriteria("autor");
        if (organicaOrigem != null) {
          autorRestriction.add(Restrictions.eq("organicaPrincipal.id",
              organicaOrigem));
        }

        if (autores.length > 0) {
          Integer[] aut = new Integer[autores.length];
          for (int i = 0; i < autores.length; i++) {
              // Each author id arrives as text and must parse as an int, otherwise
              // Integer.parseInt throws NumberFormatException before any query runs.
              aut[i] = Integer.parseInt(autores[i]);
          }
          autorRestriction.add(Restrictions.in("id.numeroConteudo", aut));
        }
      }

    } else {
      Criteria autorRestriction = criteria.createCriteria("autor");
      autorRestriction.add(Restrictions.eq("id.numeroConteudo",
          numeroConteudoColaboradorLoggado));
    }

    // Received communications are bounded by dataResposta, sent ones by dataCriacao.
    String propertyName = "dataCriacao";
    if (tipoComunic.equals("R")) {
      propertyName = "dataResposta";
    }

    // Both bounds are exclusive and are passed as Calendar values from DateUtils, so a row whose
    // date equals dataInicio or dataFim exactly is left out.
    if (dataInicio != null) {
      criteria.add(Restrictions.gt(propertyName,
          DateUtils.getInstance().toCalendar(dataInicio)));
    }

    if (dataFim != null) {
      criteria.add(Restrictions.lt(propertyName,
          DateUtils.getInstance().toCalendar(dataFim)));
    }

    // Ascending id gives the result a stable order.
    criteria.addOrder(Order.asc("id"));

    return criteria.list();
  }

  /**
   * {@inheritDoc}
   */
  public ComunicacaoParecer getParecerBySolog(final int sologId) {
    Criteria criteria = this.getCriteria();
    // uniqueResult returns null when no parecer has this sologId, and Hibernate throws if more
    // than one does.
    criteria.add(Restrictions.eq("sologId", sologId));
    return (ComunicacaoParecer) criteria.uniqueResult();
  }

  @Override
  public int getCountPareceresPendentesByUser(ColaboradorInfo colaborador) {
    // Counts by loading the full pending list and taking its size.
    return CollectionUtils.size(getPareceresPendentesByDestinatario(colaborador));
  }

  /**
   * Same pending test as getPareceresPendentesByServicoOnline, keyed on the recipient's
   * numeroConteudo instead of the service.
   */
  private List<ComunicacaoParecer> getPareceresPendentesByDestinatario(ColaboradorInfo colaborador) {
    Criteria criteria = this.getCriteria();
    criteria.add(Restrictions.eq("tipo", "P"));
    criteria.add(Restrictions.eq("resposta", false));
    criteria.add(Restrictions.eq("destinatario.id.numeroConteudo", colaborador.getNumeroConteudo()));
    return criteria.list();
  }
}
