/*
 * Read-side helpers for an online service. They find it from a request parameter or header by
 * number, build its log history, split its entity process id, collect the collaborators who can
 * move it on or who answered it, and read fields of its principal entity. The principal-entity
 * methods share one path: load the latest Variante for the service's variante, then the latest
 * Processo for that variant's processo, then scan the service's entidades for a link whose role
 * equals the process's rolePrincipal. Collaborator lookups try the active account for a login
 * first, fall back to the latest inactive account with that login, and throw when neither exists.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.business.LogHistoricoEntry;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public final class ServicoOnlineHelper {

    /**
     * Wraps each SoLog stored for the service's numeroConteudo in a LogHistoricoEntry, in the
     * order the repository returns them. A null or empty result gives an empty list, never null.
     */
    public static List<LogHistoricoEntry> getHistorico(final ServicoOnline servicoOnline) {
        List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo());
        List<LogHistoricoEntry> entries = new ArrayList<LogHistoricoEntry>();
        if (CollectionUtils.isNotEmpty(logEntries)) {
            for (SoLog solog : logEntries) {
                entries.add(new LogHistoricoEntry(solog));
            }
        }
        return entries;
    }

    public static ServicoOnline getFromRequest(final HttpServletRequest request, final String key) {
        // The parameter is trimmed first, so " 42 " becomes 42. NumberUtils.toInt returns 0 for
        // null, blank or non-numeric text. A missing parameter, "abc" and a literal "0" therefore
        // all raise NullableFieldFromRequestException.
        final int numeroSO = NumberUtils.toInt(StringUtils.trim(request.getParameter(key)));
        if (numeroSO == 0) {
            throw new NullableFieldFromRequestException(key);
        }
        
        return getServicoOnline(numeroSO);
    }

    public static ServicoOnline getFromRequestHeader(final HttpServletRequest request, final String key) {
        // Unlike getFromRequest, the header value is not trimmed, so " 42" parses as 0. A missing,
        // non-numeric or zero header raises the same exception with "Request Header" as context.
        final int numeroSo = NumberUtils.toInt(request.getHeader(key));
        if (numeroSo == 0) {
            throw new NullableFieldFromRequestException(key, "Request Header");
        }
        return getServicoOnline(numeroSo);
    }

    /**
     * Both request readers come here after the zero check. It returns the latest version stored
     * for the number, or throws ContentNotFoundException when the repository has none.
     */
    private static ServicoOnline getServicoOnline(final int numeroSO) {
        final ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(numeroSO);
        if (servicoOnline == null) {
            throw new ContentNotFoundException(numeroSO, ServicoOnline.class);
        }
        return servicoOnline;
    }

    /**
     * idProcessoEntidade is read as "numero/ano", and the part before the first slash is returned:
     * "123/2020" gives 123. With no slash the whole string is parsed, so "123" gives 123. Null,
     * empty or non-numeric text gives 0, and "/2020" also gives 0 because its first part is empty.
     */
    public static int getNumeroFromIdProcessoEntidade(final ServicoOnline servicoOnline) {
        if (StringUtils.isNotEmpty(servicoOnline.getIdProcessoEntidade())
                && servicoOnline.getIdProcessoEntidade().indexOf("/") != -1) {
            return NumberUtils.toInt(servicoOnline.getIdProcessoEntidade().split("/")[0]);
        }
        return NumberUtils.toInt(servicoOnline.getIdProcessoEntidade());
    }

    /**
     * Returns the part after the first slash as a number: "123/2020" gives 2020, and "123/2020/x"
     * also gives 2020. When the id is null, empty or has no slash, the result is 0.
     */
    public static int getAnoFromIdProcessoEntidade(final ServicoOnline servicoOnline) {
        if (StringUtils.isNotEmpty(servicoOnline.getIdProcessoEntidade())
                && servicoOnline.getIdProcessoEntidade().indexOf("/") != -1) {
            return NumberUtils.toInt(servicoOnline.getIdProcessoEntidade().split("/")[1]);
        }
        return 0;
    }

    /**
     * Returns null when the service is null, is not em execucao, or has no open log entries.
     * Otherwise it returns a set, which is empty if no open entry has an assigned user. Each
     * assigneduser is expanded into logins through the workflow repository's findUsers. The
     * HashSet merges a collaborator found through several log entries or logins.
     */
    public static Set<ColaboradorInfo> getUsersThatCanTramitar(ServicoOnline servicoOnline) throws Exception {
        if (servicoOnline != null && servicoOnline.isEmExecucao()) {
            if (CollectionUtils.isNotEmpty(servicoOnline.getOpennedLogEntries())) {
                Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();
                for (SoLog log : servicoOnline.getOpennedLogEntries()) {
                    if (StringUtils.isNotEmpty(log.getAssigneduser())) {
                        List<String> userLogins = WorkflowEngineLocator.getInstance().getWfRepository()
                                .findUsers(log.getAssigneduser());
                        for (String login : userLogins) {
                            ColaboradorInfo user = RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase(login);
                            if (user == null) {
                                //Caso o user já não exista na app., é obtida a id do actual colaborador que rege uma conta inactiva
                                user = RepositoryFactory.getColaboradorRepository().getLatestInactiveByLoginIgnoreCase(login);
                                if (user == null) {
                                    // One unresolvable login aborts the whole call, so no partial
                                    // set is returned.
                                    throw new IllegalArgumentException("User login " + login + " retrieved from workflow does not exits in app b.d.");
                                }
                            }
                            colaboradores.add(user);
                        }
                    }
                }

                return colaboradores;
            }
        }
        return null;
    }

    /**
     * Reads all log entries for the numeroConteudo from the repository, not the service's
     * in-memory open entries. It keeps only closed entries, meaning a non-null enddate and a
     * non-empty responder. Null is returned only for a null service; a service with no answered
     * entries gives an empty set.
     */
    public static Set<ColaboradorInfo> getUsersThatRespondedTo(ServicoOnline servicoOnline) throws Exception {
        if (servicoOnline != null) {
            Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();
            List<SoLog> logEntries = RepositoryFactory.getSoLogRepository()
                    .getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo());
            for (SoLog log : logEntries) {
                if (log.getEnddate() != null && StringUtils.isNotEmpty(log.getResponder())) {
                    ColaboradorInfo user = RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase(log.getResponder());
                    if (user == null) {
                        //Caso o user já não exista na app., é obtida a id do actual colaborador que rege uma conta inactiva
                        user = RepositoryFactory.getColaboradorRepository()
                                .getLatestInactiveByLoginIgnoreCase(log.getResponder());
                        if (user == null) {
                            // As in getUsersThatCanTramitar, one responder missing in both active
                            // and inactive accounts fails the whole call.
                            throw new IllegalArgumentException("User login " + log.getResponder() + " does not exits in app b.d.");
                        }
                    }
                    colaboradores.add(user);
                }
            }

            return colaboradores;
        }

        return null;
    }

    /**
     * Returns the nome of the entity on the first link whose role equals the latest process's
     * rolePrincipal. The iteration order of getEntidades decides which link is first. The result
     * is null when the service is null or no link has that role.
     */
    public static String getNomeEntidadePrincipal(ServicoOnline servicoOnline) {
        String nomeEntidade = null;
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            Collection<ServicoOnlineEntidade> soEntidades = servicoOnline.getEntidades();
            for (ServicoOnlineEntidade servicoOnlineEntidade : soEntidades) {
                if (servicoOnlineEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    nomeEntidade = servicoOnlineEntidade.getId().getEntidade().getNome();
                    break;
                }
            }
        }
        return nomeEntidade;
    }

    /**
     * Same lookup as getNomeEntidadePrincipal, returning the principal entity's NIF instead of its
     * name.
     */
    public static String getNifEntidadePrincipal(ServicoOnline servicoOnline) {
        String nifEntidade = null;
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            Collection<ServicoOnlineEntidade> soEntidades = servicoOnline.getEntidades();
            for (ServicoOnlineEntidade servicoOnlineEntidade : soEntidades) {
                if (servicoOnlineEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    nifEntidade = servicoOnlineEntidade.getId().getEntidade().getNif();
                    break;
                }
            }
        }
        return nifEntidade;
    }

    /**
     * Same lookup, returning the description of the principal entity's main address.
     */
    public static String getMoradaEntidadePrincipal(ServicoOnline servicoOnline) {
        String moradaEntidade = null;
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            Collection<ServicoOnlineEntidade> soEntidades = servicoOnline.getEntidades();
            for (ServicoOnlineEntidade servicoOnlineEntidade : soEntidades) {
                if (servicoOnlineEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    moradaEntidade = servicoOnlineEntidade.getId().getEntidade().getMoradaPrincipal().getMoradaDescription();
                    break;
                }
            }
        }
        return moradaEntidade;
    }

    /**
     * Only a MoradaEntidadePT address gives a localidade. For any other address type the loop
     * still stops at the first principal link and returns null, without checking later links.
     */
    public static String getLocalidadeMoradaEntidadePrincipal(ServicoOnline servicoOnline) {
        String localidadeCp = null;
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            Collection<ServicoOnlineEntidade> soEntidades = servicoOnline.getEntidades();
            for (ServicoOnlineEntidade servicoOnlineEntidade : soEntidades) {
                if (servicoOnlineEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    if (servicoOnlineEntidade.getId().getEntidade().getMoradaPrincipal() instanceof MoradaEntidadePT) {
                        MoradaEntidadePT moradaPt = (MoradaEntidadePT) servicoOnlineEntidade.getId().getEntidade().getMoradaPrincipal();
                        localidadeCp = moradaPt.getLocalidadeMorada();
                    }
                    // Leaving here after the type check means a second link with the principal
                    // role is never looked at.
                    break;
                }
            }
        }
        return localidadeCp;
    }

    /**
     * Same rule as getLocalidadeMoradaEntidadePrincipal, but it reads the lote of a
     * MoradaEntidadePT address and otherwise returns null.
     */
    public static String getLoteMoradaEntidadePrincipal(ServicoOnline servicoOnline) {
        String lote = null;
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            Collection<ServicoOnlineEntidade> soEntidades = servicoOnline.getEntidades();
            for (ServicoOnlineEntidade servicoOnlineEntidade : soEntidades) {
                if (servicoOnlineEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    if (servicoOnlineEntidade.getId().getEntidade().getMoradaPrincipal() instanceof MoradaEntidadePT) {
                        MoradaEntidadePT moradaPt = (MoradaEntidadePT) servicoOnlineEntidade.getId().getEntidade().getMoradaPrincipal();
                        lote = moradaPt.getLote();
                    }
                    break;
                }
            }
        }
        return lote;
    }

    /**
     * Unlike the getters, it does not stop at the first match and calls getMoradaPrincipal on
     * every link with the principal role. The call is made only for its loading effect and its
     * result is thrown away. A null service is ignored.
     */
    public static void touchMoradaEntidadePrincipal(ServicoOnline servicoOnline) {
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            for (ServicoOnlineEntidade soEntidade : servicoOnline.getEntidades()) {
                if (soEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    soEntidade.getId().getEntidade().getMoradaPrincipal(); //for lazy loading
                }
            }
        }
    }

    private ServicoOnlineHelper() {
    }

    /**
     * Returns the Entidade object from the first link whose role equals the latest process's
     * rolePrincipal. It gives null when the service is null or no link matches, which lets callers
     * read other fields without the repeated lookups above.
     */
    public static Entidade getEntidadePrincipal(ServicoOnline servicoOnline) {
        if (servicoOnline != null) {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());
            Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
            Collection<ServicoOnlineEntidade> soEntidades = servicoOnline.getEntidades();
            for (ServicoOnlineEntidade servicoOnlineEntidade : soEntidades) {
                if (servicoOnlineEntidade.getId().getRole().equals(latestProcesso.getRolePrincipal())) {
                    return servicoOnlineEntidade.getId().getEntidade();
                }
            }
        }
        return null;
    }
}
