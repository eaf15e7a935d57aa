/*
 * Static helpers that read a Processo's workflow code and split it at its first colon into an item
 * type and a process name. They also map Processos to list elements and resolve the latest
 * versions of a Processo's Etapas and Variantes. The workflow code always comes from the latest
 * stored version of the Processo, fetched by numero in getCodigoWorkflow. That method throws
 * BadConfigurationException when the code is null or empty.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.administration.formbean.ListElement;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public final class ProcessoHelper {

    public static List<ListElement> toListElementList(List<Processo> processos) {
        List<ListElement> listElements = new ArrayList<ListElement>();
        for (Processo processo : processos) {
            // The input order is kept; each element pairs the numero with the titulo.
            listElements.add(new ListElement(processo.getNumeroConteudo(), processo.getTitulo()));
        }
        return listElements;
    }

    public static String getWorkflowItemType(Processo processo) {
        return getWorkflowItemType(getCodigoWorkflow(processo));
    }

    public static String getWorkflowItemType(String codigoWorkflow) {
        // The code is split at the first colon, so "A:B:C" gives type "A"; a code with no colon is
        // returned whole as the type.
        int index = codigoWorkflow.indexOf(':');
        if (index != -1) {
            return codigoWorkflow.substring(0, index);
        }
        return codigoWorkflow;
    }

    public static String getWorkflowProcessName(Processo processo) {
        String codigoWorkflow = getCodigoWorkflow(processo);

        int index = codigoWorkflow.indexOf(':');
        if (index != -1) {
            // For "A:B:C" the name is "B:C"; with no colon there is no process name, and null is
            // returned.
            return codigoWorkflow.substring(index + 1);
        }
        return null;
    }

    public static Set<Etapa> getEtapasActivas(Processo processo) {
        Set<Etapa> etapasActivas = new HashSet<Etapa>();
        // A null or empty etapa collection yields an empty set. Otherwise each entry is swapped
        // for its latest version, and the set drops repeats according to Etapa's equals.
        if (CollectionUtils.isNotEmpty(processo.getEtapas())) {
            for (Etapa etapa : processo.getEtapas()) {
                Etapa etp = RepositoryFactory.getEtapaRepository()
                        .getLatest(etapa);
                if (!etapasActivas.contains(etp)) {
                    etapasActivas.add(etp);
                }
            }
        }
        return etapasActivas;
    }

    public static Set<Variante> getVariantesActivas(Processo processo) {
        Set<Variante> variantesActivas = new HashSet<Variante>();
        // The same rules as for Etapas apply: a null or empty collection gives an empty set, and
        // each Variante is resolved to its latest version.
        if (CollectionUtils.isNotEmpty(processo.getVariantes())) {
            for (Variante variante : processo.getVariantes()) {
                Variante etp = RepositoryFactory.getVarianteRepository()
                        .getLatest(variante);
                if (!variantesActivas.contains(etp)) {
                    variantesActivas.add(etp);
                }
            }
        }
        return variantesActivas;
    }

    private static String getCodigoWorkflow(Processo processo) {
        String codigoWorkflow = RepositoryFactory.getProcessoRepository()
                .getLatest(processo.getNumeroConteudo().intValue())
                .getCodigoWorkflow();

        if (StringUtils.isEmpty(codigoWorkflow)) {
            throw new BadConfigurationException("Workflow code is null for Processo " + processo.getNumeroConteudo() + " with titulo " +
                    processo.getTitulo());
        }

        return codigoWorkflow;
    }

    private ProcessoHelper() {/* no welcome */
    }
}
