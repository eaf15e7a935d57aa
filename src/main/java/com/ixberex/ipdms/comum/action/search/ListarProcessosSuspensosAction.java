/*
 * Counts the logged-in collaborator's suspended online services per process type and exposes, for
 * each type with at least one, the count and a workflow code keyed by the process content number.
 * agrupaProcessosPorTipoConteudo maps each service to a process through its latest variant.
 * execute then walks every process from the repository, so the resulting list keeps the
 * repository's order.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lista os combos com os links dos tipos de processo e a respectiva contagem.
 */
public class ListarProcessosSuspensosAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		List<ServicoOnline> servicoOnlineSuspensos = RepositoryFactory.getServicoOnlineRepository().getAllSuspendedProcessesByUser(IpdmsSessionContext.getLoggedColaboradorInfo());

		// Grouping is keyed by Processo, so containsKey below matches only when the variant's
		// process equals the one from getAll under Processo's equals and hashCode.
		Map<Processo, String> processosAgrupados = agrupaProcessosPorTipoConteudo(servicoOnlineSuspensos);

		List<Processo> allProcesos = RepositoryFactory.getProcessoRepository().getAll();

		List<Processo> tiposProcesso = new ArrayList<Processo>();
		Map<Integer, Integer> processosSuspensosCount = new HashMap<Integer, Integer>();
		Map<Integer, String> codigosWorkflow = new HashMap<Integer, String>();

		for (Processo processo : allProcesos) {

			int numProcessosSuspensos = 0;

			if (processosAgrupados.containsKey(processo)) {
				// Counts are held as decimal strings and parsed back, e.g. "3" becomes 3.
				numProcessosSuspensos = Integer.parseInt(processosAgrupados.get(processo));
			}

			// Process types without suspended services are left out of the list and both maps.
			if (numProcessosSuspensos > 0) {

				tiposProcesso.add(processo);

				processosSuspensosCount.put(processo.getNumeroConteudo(), numProcessosSuspensos);

				// The workflow process name is preferred; a null or empty name falls back to the
				// workflow item type.
				String codWorkflow = ProcessoHelper.getWorkflowProcessName(processo);
				if (StringUtils.isEmpty(codWorkflow))
					codWorkflow = ProcessoHelper.getWorkflowItemType(processo);
				
				codigosWorkflow.put(processo.getNumeroConteudo(), codWorkflow);
			}

		}

		request.setAttribute("processos_suspensos", tiposProcesso);
		request.setAttribute("contadores", processosSuspensosCount);
		request.setAttribute("cods_workflow", codigosWorkflow);

		return mapping.findForward("sucesso");

	}

	/**
	 * For each service it loads the latest variant, takes its process and increments that
	 * process's count, e.g. three services whose variants share one process give "3".
	 */
	private Map<Processo, String> agrupaProcessosPorTipoConteudo(List<ServicoOnline> servicoOnlineSuspensos) {
		Map<Processo, String> agrupamentoPorProcesso = new HashMap<Processo, String>();
		for (ServicoOnline servicoOnlineSuspenso : servicoOnlineSuspensos) {
			Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnlineSuspenso.getVariante());
			Processo processo = variante.getProcesso();
			if (agrupamentoPorProcesso.containsKey(processo)) {
				int count = Integer.parseInt(agrupamentoPorProcesso.get(processo));
				count++;
				agrupamentoPorProcesso.put(processo, String.valueOf(count));
			} else {
				agrupamentoPorProcesso.put(processo, String.valueOf(1));
			}
		}
		return agrupamentoPorProcesso;
	}

}
