/*
 * Repository for absences (Ausencia) and for finding whom a collaborator is currently standing in
 * for. Absences are found either by a direct substitute or by a substitute organizational unit,
 * both filtered by an overlapping date window. The recursive chain method combines both paths to
 * collect every substituted collaborator transitively, and a shared list of visited absences stops
 * cycles. The today variant wraps this in an optional LRUTimedCache keyed by the substitute's id.
 * The units a substitute is responsible for come from the injected IOrganicaRepository.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.ipdms.persistence.repository.IGestaoAusenciasRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.cache.LRUTimedCache;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

/**
 * {@code IRepository} for {@link Ausencia} entity objects and possible extensions.
 * 
 */
public class GestaoAusenciasRepository extends ConteudoExtendedRepository implements IGestaoAusenciasRepository {

    private final static Log log = LogFactory.getLog(GestaoAusenciasRepository.class);

    private final IOrganicaRepository organicaRepository;

    /**
     * Optional and set only through its setter. While it is null, every today lookup recomputes
     * the chain.
     */
    private LRUTimedCache<Conteudo.Id, Set<ColaboradorInfo>> colaboradoresSubsCache;

    public GestaoAusenciasRepository(IOrganicaRepository organicaRepository) {
        this.organicaRepository = organicaRepository;
    }

    public Ausencia get(Conteudo.Id conteudoOid) {
        // Loads through ServicoOnline and casts the result, so an id of another ServicoOnline
        // subtype fails with ClassCastException. A missing row gives null.
        return (Ausencia) getHibernateTemplate().get(ServicoOnline.class, conteudoOid);
    }

    @SuppressWarnings("unchecked")
    public List<Ausencia> getAusenciasPorColaboradorSubstituto(ColaboradorInfo substituto, Date dataInicio,
            Date dataFim) {

        // Matches by the substitute's content number. Each optional date clause is appended and
        // bound under the same null check, so the query string and its parameters always agree.
        String queryString = "select ausencia from Ausencia ausencia join ausencia.colaboradoresSubstitutos as substituto where substituto.id.numeroConteudo = :substituto";
        // Overlap test: with both bounds on 10 March, an absence from 1 to 15 March passes,
        // because it ends on or after the 10th and starts on or before it. A null bound leaves
        // that side open.
        if (dataInicio != null)
            queryString += " and ausencia.dataFimAusencia >= :dataInicio";
        if (dataFim != null)
            queryString += " and ausencia.dataInicioAusencia <= :dataFim";

        Query query = getSession().createQuery(queryString).setParameter("substituto", substituto.getNumeroConteudo());

        // setDate binds a date-only value, so the time of day of the arguments plays no part in
        // the comparison.
        if (dataInicio != null)
            query.setDate("dataInicio", dataInicio);
        if (dataFim != null)
            query.setDate("dataFim", dataFim);

        List<Ausencia> resultSet = query.list();

        return resultSet;
    }

    @SuppressWarnings("unchecked")
    public List<Ausencia> getAusenciasPorOrganicaSubstituta(Organica organicaSubstituta, Date dataInicio, Date dataFim) {

        // Same structure as the query by substitute collaborator, but matches absences that list
        // this unit among their substitute units.
        String queryString = "select ausencia from Ausencia ausencia join ausencia.niveisHierarquicosSubstitutos as organicaSubstituta where organicaSubstituta = :organicaSubstituta";
        if (dataInicio != null)
            queryString += " and ausencia.dataFimAusencia >= :dataInicio";
        if (dataFim != null)
            queryString += " and ausencia.dataInicioAusencia <= :dataFim";

        Query query = getSession().createQuery(queryString).setParameter("organicaSubstituta", organicaSubstituta);

        if (dataInicio != null)
            query.setDate("dataInicio", dataInicio);
        if (dataFim != null)
            query.setDate("dataFim", dataFim);

        List<Ausencia> resultSet = query.list();

        return resultSet;
    }

    @SuppressWarnings("unchecked")
    public List<ColaboradorInfo> getColaboradoresSubstituidos(Date dataInicio, Date dataFim) {

        // Both bounds are required here, with the same overlap test. One collaborator is returned
        // per overlapping absence, so someone absent twice in the window appears twice.
        String queryString = "select ausencia.colaboradorSubstituido from Ausencia ausencia"
                + " where ausencia.dataFimAusencia >= :dataInicio  "
                + " and ausencia.dataInicioAusencia <= :dataFim";

        return getSession().createQuery(queryString).setDate("dataInicio", dataInicio).setDate("dataFim", dataFim)
                .list();
    }

    @SuppressWarnings("unchecked")
    public Set<ColaboradorInfo> getCadeiaColaboradoresSustituidos(ColaboradorInfo substituto, Date inicio, Date fim) {

        // The fresh list records visited absences and is shared by the whole recursion.
        return getCadeiaColaboradoresSustituidos(substituto, inicio, fim,
                new ArrayList<Ausencia>());
    }

    public void setColaboradoresSubsCache(LRUTimedCache<Conteudo.Id, Set<ColaboradorInfo>> colaboradoresSubsCache) {
        this.colaboradoresSubsCache = colaboradoresSubsCache;
    }

    public Set<ColaboradorInfo> getCadeiaColaboradoresSustituidosToday(String loginSubstituto) {
        ColaboradorInfo substituto = RepositoryFactory.getColaboradorRepository().getByLogin(loginSubstituto);
        return getCadeiaColaboradoresSustituidosToday(substituto);
    }

    public Set<ColaboradorInfo> getCadeiaColaboradoresSustituidosToday(ColaboradorInfo substituto) {
        Set<ColaboradorInfo> result = null;
        if (colaboradoresSubsCache != null) {
            result = colaboradoresSubsCache.get(substituto.getId());
        }

        if (result == null) {
            // With both bounds set to today, only absences covering the current date count.
            Date today = new java.util.Date();
            result = getCadeiaColaboradoresSustituidos(substituto, today, today);
            // The recursion never returns null, so an empty set is cached under the substitute's
            // id as well.
            if (colaboradoresSubsCache != null && result != null) {
                colaboradoresSubsCache.put(substituto.getId(), result);
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private Set<ColaboradorInfo> getCadeiaColaboradoresSustituidos(ColaboradorInfo substituto, Date inicio, Date fim,
            List<Ausencia> ausenciasProcessadas) {

        Set<ColaboradorInfo> returnValue = new HashSet<ColaboradorInfo>();

        for (Ausencia a : getAusenciasPorColaboradorSubstituto(substituto, inicio, fim)) {

            // Each absence is handled at most once per top-level call. An absence already reached
            // through another branch is skipped, so mutual cover such as A covering B while B
            // covers A ends instead of recursing forever.
            if (!ausenciasProcessadas.contains(a)) {
                ausenciasProcessadas.add(a);

                // Unauthorized absences are still marked visited, but they add nobody and are not
                // followed.
                if (a.getAutorizacao()) {
                    /*
                     * loading lazy aqui pois vamos precisar dos dados num cache
                     * onde depois é carregado, e fica impossivel carregar a
                     * entidade fora da sessao hibernate
                     */
                    if (a.getColaboradorSubstituido().getOrganicaPrincipal() != null
                            && a.getColaboradorSubstituido().getOrganicaPrincipal().getParent() != null)
                        a.getColaboradorSubstituido().getOrganicaPrincipal().getParent().getResponsavel();

                    a.getColaboradorSubstituido().getPrivileges();// isto
                    // conta como
                    // responsabilidades
                    returnValue.add(a.getColaboradorSubstituido());
                    // Recursing on the substituted collaborator makes the result transitive: if C
                    // covers B and B covers A in the window, the call for C returns {B, A}.
                    returnValue.addAll(getCadeiaColaboradoresSustituidos(a.getColaboradorSubstituido(), inicio, fim,
                            ausenciasProcessadas));
                }
            }
        }

        // Second path: for each unit the substitute is responsible for in the window, absences
        // naming that unit as substitute count the same way as direct ones.
        for (Organica o : organicaRepository.getByColaboradorResponsavel(substituto, inicio, fim)) {

            for (Ausencia a : getAusenciasPorOrganicaSubstituta(o, inicio, fim)) {
                if (!ausenciasProcessadas.contains(a)) {
                    ausenciasProcessadas.add(a);

                    if (a.getAutorizacao()) {

                        /*
                         * loading lazy aqui pois vamos precisar dos dados num cache
                         * onde depois é carregado, e fica impossivel carregar a
                         * entidade fora da sessao hibernate
                         */
                        if (a.getColaboradorSubstituido().getOrganicaPrincipal() != null
                                && a.getColaboradorSubstituido().getOrganicaPrincipal().getParent() != null)
                            a.getColaboradorSubstituido().getOrganicaPrincipal().getParent().getResponsavel();

                        a.getColaboradorSubstituido().getPrivileges(); // isto
                        // conta
                        // como
                        // responsabilidades
                        returnValue.add(a.getColaboradorSubstituido());
                        returnValue.addAll(getCadeiaColaboradoresSustituidos(a.getColaboradorSubstituido(), inicio, fim,
                                ausenciasProcessadas));
                    }
                }
            }
        }

        return returnValue;
    }

    public Ausencia getActivo(int numeroconteudo) {
        Criteria criteria = getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
        // uniqueResult gives null when no active row has this number and throws if several do.
        return (Ausencia) criteria.uniqueResult();
    }

    public void autorizarAusencia(int numeroConteudo, short versaoConteudo) {
        Ausencia ausencia = getActivo(numeroConteudo);
        // The absence was loaded in the current session, so the change is written by dirty
        // checking when that session flushes.
        ausencia.setAutorizacao(Boolean.TRUE);
    }

    @SuppressWarnings("unchecked")
    public List<Ausencia> getAusenciasPorColaboradorSubstituido(ColaboradorInfo substituido) {
        // Returns only valid, authorized absences of this substituted collaborator, with no date
        // filter.
        Criteria criteria = getSession().createCriteria(Ausencia.class);
        addValidContentRestrictions(criteria);
        criteria.add(Restrictions.eq("colaboradorSubstituido", substituido));
        criteria.add(Restrictions.eq("autorizacao", Boolean.TRUE));
        return criteria.list();
    }

}
