/*
 * Builds the chronological history of a process by merging its log entries with its active child
 * processes. Two private loaders each turn repository rows into HistoricoEntry objects and return
 * empty lists when there is nothing to load. The public method joins both lists and sorts the
 * result by entry date.
 */
package com.ixberex.ipdms.tramitacao.util;

import com.ixberex.ipdms.domain.business.HistoricoEntry;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class HistoricoProcesso {

    private static final Log logger = LogFactory.getLog(HistoricoProcesso.class);

    /**
     * Turns each SoLog row for the process number into one entry. When there are none, it logs a
     * warning and returns an empty list, so the history can still show subprocesses.
     */
    private static List<HistoricoEntry> getHistoricoEtapas(final Integer numeroProcesso) {
        final List<SoLog> log = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(numeroProcesso);

        if (CollectionUtils.isEmpty(log)) {
            logger.warn("Processo " + numeroProcesso
                    + " sem entradas na tabela loghistoricoservicoonline! Impossivel obter listagem de etapas.");
            return new ArrayList<HistoricoEntry>();
        }

        final List<HistoricoEntry> etapas = new ArrayList<>();

        for (final SoLog soLog : log) {
            etapas.add(new HistoricoEntry(soLog));
        }

        return etapas;
    }

    /**
     * Includes only active processes whose parent code is this process number, each as one entry.
     */
    private static List<HistoricoEntry> getHistoricoSubProcessos(final Integer numeroProcesso) {
        final IServicoOnlineRepository servicoOnlineRepository = RepositoryFactory.getServicoOnlineRepository();

        final List<ServicoOnline> servicoonlines = servicoOnlineRepository.getProcessosActivosByCodigoPai(numeroProcesso);

        if (servicoonlines.isEmpty()) {
            return new ArrayList<HistoricoEntry>();
        }

        final List<HistoricoEntry> subProcessos = new ArrayList<>();

        for (final ServicoOnline so : servicoonlines) {
            subProcessos.add(new HistoricoEntry(so));
        }

        return subProcessos;
    }

    public static List<HistoricoEntry> getHistoricoEtapasSubProcesso(final Integer numeroProcesso) {

        // Get dados das etapas
		List<HistoricoEntry> etapas = getHistoricoEtapas(numeroProcesso);

		// Get dados de todos os subprocessos
		List<HistoricoEntry> subProcessos = getHistoricoSubProcessos(numeroProcesso);

		// ListUtils.union returns a new list holding the first list's elements followed by the
		// second's, so sorting it leaves the source lists untouched.
		List<HistoricoEntry> historico = (List<HistoricoEntry>) ListUtils.union(etapas, subProcessos);
		historico.size();
		// Sorts ascending by entry date. Entries with a null date are logged and placed before
		// dated ones, and two null dates compare equal. Example: dates null, 10:00 and 09:00 sort
		// as null, 09:00, 10:00.
		Collections.sort(historico, new Comparator<HistoricoEntry>() {
			public int compare(HistoricoEntry arg0, HistoricoEntry arg1) {

				Object primeiro = arg0;
				Object segundo = arg1;
				if (((HistoricoEntry) primeiro).getEntryDate() == null) {
					logger.warn("Entrada sologhistorico com numeroconteudo"
							+ ((HistoricoEntry) primeiro).getNumeroConteudo()
							+ " esta com entry date a null");
					return ((HistoricoEntry) segundo).getEntryDate() == null ? 0 : -1;
				}
				if (((HistoricoEntry) segundo).getEntryDate() == null) {
					logger.warn("Entrada sologhistorico com numeroconteudo"
							+ ((HistoricoEntry) segundo).getNumeroConteudo()
							+ " esta com entry date a null");
					return 1;
				}
				return ((HistoricoEntry) primeiro).getEntryDate().compareTo(
						((HistoricoEntry) segundo).getEntryDate());
			}
		});
		return historico;
	}

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private HistoricoProcesso() { }

}
