/*
 * Decides whether a collaborator may use an online service, based on the permission level of the
 * process behind the service's variant. doFilter picks one of three rule sets by that level. It
 * throws AccessDeniedException when none of the set's checks hold, or when the level is none of
 * the three. Each rule set is an ordered OR of private checks. These read the service creator, the
 * service's log entries, the user's organic functions, absence replacements and hierarchical
 * superiors, through the collaborator, SoLog and absence repositories and the workflow engine's
 * user lookup.
 */
package com.ixberex.ipdms.domain.security;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.access.SecurityAccessFilter;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Verifica se pode utilizar um ServicoOnline conforme o seu processo
 *
 */
public class DisplayServicoOnlineAccessFilter implements SecurityAccessFilter<ColaboradorInfo, ServicoOnline> {

    final static private Log log = LogFactory.getLog(DisplayServicoOnlineAccessFilter.class);

    private final IColaboradorRepository colaboradorRepository;
    final PermissaoEnum NIVEL0 = PermissaoEnum.NIVEL0;
    final PermissaoEnum NIVEL1 = PermissaoEnum.NIVEL1;
    final PermissaoEnum NIVEL2 = PermissaoEnum.NIVEL2;

    public DisplayServicoOnlineAccessFilter(IColaboradorRepository colaboradorRepository) {
        this.colaboradorRepository = colaboradorRepository;
    }

    @Override
    public void doFilter(ColaboradorInfo from, ServicoOnline so) throws AccessDeniedException {

        Processo processo = so.getVariante().getProcesso();
        boolean hasPermition = true;
        // The level is read from the process reached through so.getVariante(), so the service must
        // have a variant with a process before any check can run.
        switch (processo.getPermissao()) {
            case NIVEL0:
                hasPermition = checkNivel0(from, so);
                break;
            case NIVEL1:
                hasPermition = checkNivel1(from, so);
                break;
            case NIVEL2:
                hasPermition = checkNivel2(from, so);
                break;
            default:
                throw new AccessDeniedException("Permissão de processo desconhecida: " + processo.getPermissao());
        }

        if (!hasPermition) {
            throw new AccessDeniedException(from.getLogin(), so);
        }

    }

    // private access methods
    private boolean checkNivel0(ColaboradorInfo col, ServicoOnline so) {
        log.debug("Checking LEVEL 0 access for user " + col.getLogin() + " and so " + so.getNumeroConteudo());
        // The checks are joined with short-circuit OR, so the first one that holds stops
        // evaluation. The repository and workflow lookups of later checks run only when every
        // earlier check fails, and reordering changes cost but not the result.
        return isUserInProcessFlow(col, so)
                || isReplacingUserInProcessFlow(col, so)
                || hasFuncaoInOrganicaProcesso(col, so.getVariante().getProcesso())
                || isSuperiorHierarquicoQuemPodeTramitar(col, so);
    }

    private boolean checkNivel1(ColaboradorInfo col, ServicoOnline so) {
        log.debug("Checking LEVEL 1 access for user " + col.getLogin() + " and so " + so.getNumeroConteudo());
        // Level 1 runs every level 0 check plus two more: the service creator and the creator's
        // superiors, tried in this order.
        return isWhoInstruiu(col, so)
                || isUserInProcessFlow(col, so)
                || isReplacingUserInProcessFlow(col, so)
                || isSuperiorHierarquicoQuemInstruiu(col, so)
                || hasFuncaoInOrganicaProcesso(col, so.getVariante().getProcesso())
                || isSuperiorHierarquicoQuemPodeTramitar(col, so);
    }

    private boolean checkNivel2(ColaboradorInfo col, ServicoOnline so) {
        log.debug("Checking LEVEL 2 access for user " + col.getLogin() + " and so " + so.getNumeroConteudo());
        // Level 2 keeps the creator, the flow participants and both superior checks. It drops the
        // replacement and organic-function checks that levels 0 and 1 accept.
        return isWhoInstruiu(col, so)
                || isUserInProcessFlow(col, so)
                || isSuperiorHierarquicoQuemInstruiu(col, so)
                || isSuperiorHierarquicoQuemPodeTramitar(col, so);
    }

    private boolean isSuperiorHierarquicoQuemInstruiu(ColaboradorInfo col, ServicoOnline so) {
        // Superiors are taken from the record getLatest returns for the creator's numeroConteudo.
        // The match is then made by login, not by ColaboradorInfo equality.
        ColaboradorInfo instruiu = colaboradorRepository.getLatest(so.getCreator().getNumeroConteudo());
        List<ColaboradorInfo> superioresInstruiu = colaboradorRepository.getSuperioresHierarquicos(instruiu);
        boolean result = contains(superioresInstruiu, col);
        if (result) {
            log.debug("Colaborador " + col.getLogin() + " e' superior hierarquico de quem instruiu");
        }
        return result;
    }

    private boolean isSuperiorHierarquicoQuemPodeTramitar(ColaboradorInfo col, ServicoOnline so) {
        // Collects logins from every entry getOpennedLogEntries returns, each assignee expanded
        // through findUsers; if findUsers gives A and B for one entry, both are added. It then
        // succeeds on the first login whose superiors include col.
        List<String> assignedUsers = new ArrayList<String>();
        for (SoLog logEntrie : so.getOpennedLogEntries()) {
            assignedUsers.addAll(WorkflowEngineLocator.getInstance().getWfRepository().findUsers(logEntrie.getAssigneduser()));
        }
        for (String login : assignedUsers) {
            // Logins are resolved here ignoring case, while contains compares logins exactly.
            ColaboradorInfo assigned = colaboradorRepository.getByLoginIgnoreCase(login);
            if (contains(colaboradorRepository.getSuperioresHierarquicos(assigned), col)) {
                log.debug("Colaborador " + col.getLogin() + " e' superior hierarquico de quem pode tramitar");
                return true;
            }
        }
        return false;
    }

    private boolean hasFuncaoInOrganicaProcesso(ColaboradorInfo col, Processo p) {
        for (ColOrganicaFuncao colOrganicaFuncao : col.getPermissoesColaborador()) {
            // True when any of the user's organic functions belongs to the process's main
            // organica; an empty permission collection gives false.
            if (colOrganicaFuncao.getOrganicaFuncao().getOrganica().equals(p.getOrganicaPrincipal())) {
                log.debug("Colaborador " + col.getLogin() + " possui funcao na organica do processo");
                return true;
            }
        }
        return false;
    }

    private boolean isWhoInstruiu(ColaboradorInfo colaborador, ServicoOnline so) {
        // Exact, case-sensitive comparison with the service creator's login.
        boolean result = colaborador.getLogin().equals(so.getCreator().getLogin());
        if (result) {
            log.debug("Colaborador " + colaborador.getLogin() + " foi quem instruiu o processo");
        }
        return result;
    }

    private boolean isUserInProcessFlow(ColaboradorInfo colaborador, ServicoOnline servicoOnline) {
        // Reads every log entry for the service's numeroConteudo, closed ones included, so a user
        // who answered any past notification keeps access. Assignment counts only on entries with
        // no end date, as checked in isAssignedUser.
        List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo());
        for (SoLog logEntrie : logEntries) {
            // user answered one of the notifications
            if (logEntrie.getResponder() != null && !StringUtils.isEmpty(logEntrie.getResponder()) && logEntrie.getResponder().equalsIgnoreCase(colaborador.getLogin())) {
                log.debug("Colaborador " + colaborador.getLogin() + " respondeu a uma das notificações do processo");
                return true;
            }
            if (isAssignedUser(colaborador, logEntrie)) {
                log.debug("Colaborador " + colaborador.getLogin() + " esta assignado ao processo");
                return true;
            }
        }
        return false;
    }

    private boolean isReplacingUserInProcessFlow(ColaboradorInfo colaborador, ServicoOnline servicoOnline) {
        // Each collaborator this user replaces today is tested with isUserInProcessFlow, which
        // costs one log query per replaced user.
        Set<ColaboradorInfo> colaboradoresSubstituidos = RepositoryFactory.getGestaoAusenciasRepository().getCadeiaColaboradoresSustituidosToday(colaborador);
        for (ColaboradorInfo colaboradorSubstituido : colaboradoresSubstituidos) {
            if (isUserInProcessFlow(colaboradorSubstituido, servicoOnline)) {
                log.debug("Colaborador " + colaborador.getLogin() + " esta a subsituir um colaborador do processo");
                return true;
            }
        }
        return false;
    }

    private boolean isAssignedUser(ColaboradorInfo colaborador, SoLog logEntrie) {
        // The user's login is upper-cased before the lookup, so a match needs findUsers to return
        // that login in upper case.
        if (logEntrie.getEnddate() == null && !StringUtils.isEmpty(logEntrie.getAssigneduser())) {
            List<String> groupUsers = WorkflowEngineLocator.getInstance().getWfRepository().findUsers(logEntrie.getAssigneduser());
            if (groupUsers.contains(colaborador.getLogin().toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(List<ColaboradorInfo> superiores, ColaboradorInfo col) {
        for (ColaboradorInfo colaboradorInfo : superiores) {
            // Compares logins with String.equals, so logins that differ only in case do not match;
            // an empty list gives false.
            if (colaboradorInfo.getLogin().equals(col.getLogin())) {
                return true;
            }
        }
        return false;
    }
}
