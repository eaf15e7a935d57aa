/*
 * Static helpers around Etapa: its related Tarefas by relation type, the active colaboradores
 * behind its privileges, lookup of an Etapa from a request value, and its distribution type. The
 * three public Tarefa getters all go through getRelacoesTarefas, which sorts the relations with
 * ORDENACAO_TAREFA before filtering them by type. The request lookups parse a number and load the
 * latest Etapa for it through getEtapa.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.domain.enums.TarefaType;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.enums.TipoDistribuicao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public final class EtapaHelper {

    public static List<Tarefa> getTarefasEspecificasAssociadas(Etapa etapa) {
        return getRelacoesTarefas(TarefaType.ETAPA_TAREFA_ESPECIFICA, etapa);
    }

    public static List<Tarefa> getTarefasGeraisAssociadas(Etapa etapa) {
        return getRelacoesTarefas(TarefaType.ETAPA_TAREFA_GERAL, etapa);
    }

    public static List<Tarefa> getTarefasPosteriores(Etapa etapa) {
        return getRelacoesTarefas(TarefaType.ETAPA_TAREFA_POSTERIOR, etapa);
    }

    /**
     * Sorts by ordem, highest first: ordem 5 comes before ordem 2. A null entry or null ordem
     * compares as 0. Relations with equal ordem, or with ordem missing, are all kept.
     */
    private static final Comparator<EtapaTarefa> ORDENACAO_TAREFA = new Comparator<EtapaTarefa>() {
        @Override
        public int compare(EtapaTarefa o1, EtapaTarefa o2) {
            if (o1 != null && o2 != null && o1.getOrdem() != null && o2.getOrdem() != null) {
                return o2.getOrdem() - o1.getOrdem();
            }
            return 0;
        }
    };

    private static List<Tarefa> getRelacoesTarefas(TarefaType tipo, Etapa etapa) {
        List<Tarefa> conteudos = new ArrayList<Tarefa>();
        if (etapa.getRelacoesEtapaTarefa() != null) {
            // The relations are copied before sorting so the Etapa's own collection keeps its
            // order. Collections.sort is stable, so relations with equal or missing ordem keep the
            // order they had.
            List<EtapaTarefa> orderedEtapaTarefas = new ArrayList<EtapaTarefa>(etapa.getRelacoesEtapaTarefa());
            Collections.sort(orderedEtapaTarefas, ORDENACAO_TAREFA);
            for (EtapaTarefa etapaTarefa : orderedEtapaTarefas) {
                if (tipo.isEquals(etapaTarefa.getTipo())) {
                    // The Tarefa is read from the relation's id.
                    conteudos.add(etapaTarefa.getId().getTarefa());
                }
            }
        }
        return conteudos;
    }

    /**
     * It converts the ipdmsPrivileges to OrganicaFuncao and fetches the correspondent colaboradores matching that
     * permission
     *
     * @param etapa to fetch the colaboradores (it is for the latest version of all the colaboradores inside the
     *              privileges)
     * @return a map with colaborador.getLogin() as Key and the colaborador as the value
     */
    public static Map<String, ColaboradorInfo> getColaboradoresWithPermission(Etapa etapa) {
        Map<String, ColaboradorInfo> colaboradoresMap = new HashMap<String, ColaboradorInfo>();
        if (etapa.getPrivileges() != null) {
            for (IpdmsPrivilege privilege : etapa.getPrivileges()) {
                // Each privilege must be an OrganicaFuncao; any other type makes the cast throw
                // ClassCastException.
                OrganicaFuncao organicaFuncao = (OrganicaFuncao) privilege;
                if (organicaFuncao.getColaboradores() != null) {
                    for (ColaboradorInfo colaboradorInfo : organicaFuncao.getColaboradores()) {
                        // Each member is replaced by its latest version, and only versions whose
                        // activado equals "S" are kept. The map is keyed by login, so a
                        // colaborador reached through several privileges appears once, and the
                        // last put wins.
                        ColaboradorInfo latestColaborador = RepositoryFactory.getColaboradorRepository()
                                                                             .getLatest(colaboradorInfo.getNumeroConteudo());
                        if (latestColaborador != null && latestColaborador.getActivado().equals("S")) {
                            colaboradoresMap.put(latestColaborador.getLogin(), latestColaborador);
                        }
                    }
                }
            }
        }

        return colaboradoresMap;
    }

    public static Etapa getFromRequest(HttpServletRequest request, String key) {
        // NumberUtils.toInt returns 0 for a null, blank or non-numeric value, so those cases and a
        // literal "0" all throw. For example, " 12 " is trimmed to "12" and loads Etapa 12.
        int numeroEtapa = NumberUtils.toInt(StringUtils.trim(request.getParameter(key)));
        if (numeroEtapa == 0) {
            throw new NullableFieldFromRequestException(key);
        }
        return getEtapa(numeroEtapa);
    }

    public static Etapa getFromRequestHeader(HttpServletRequest request, String key) {
        // Unlike getFromRequest, the header value is not trimmed, so " 12" fails to parse, becomes
        // 0 and throws.
        int numeroEtapa = NumberUtils.toInt(request.getHeader(key));
        if (numeroEtapa == 0) {
            throw new NullableFieldFromRequestException(key, "Request Header");
        }
        return getEtapa(numeroEtapa);
    }

    private static Etapa getEtapa(int numeroEtapa) {
        return RepositoryFactory.getEtapaRepository()
                                        .loadLatest(numeroEtapa);
    }

    public static TipoDistribuicao getTipoDistribuicao(Etapa etapa) {
        // Returns null when the Etapa has no distribuicao; otherwise the enum is chosen by the
        // distribuicao's sigla.
        if (etapa.getDistribuicao() != null) {
            return TipoDistribuicao.getEnum(etapa.getDistribuicao()
                                                 .getSigla());
        }

        return null;
    }

    private EtapaHelper() {/* no welcome */}
}
