/*
 * Starts a workflow process when an online service is saved, provided it passes a chain of checks.
 * It must be active or have no activation flag, must not be suspended, must be marked to launch a
 * workflow, and must not yet have a workflow id. Its version must be 1, or follow directly after
 * the highest suspended version. Passing services get a process keyed "number:version" with
 * PROC_ID, PROC_VERSION and optional AUX attributes. The key is then stored as the service's
 * workflow id.
 */
package com.ixberex.ipdms.tramitacao.listener;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.EstadoServico;
import com.ixberex.ipdms.persistence.listeners.ISaveServicoOnlineEvent;
import com.ixberex.ipdms.persistence.listeners.ISaveServicoOnlineEventListener;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveServicoOnlineStartWorkflowListener implements
    ISaveServicoOnlineEventListener {
  private static final Log LOG = LogFactory
      .getLog(SaveServicoOnlineStartWorkflowListener.class);

  public SaveServicoOnlineStartWorkflowListener() {
  }

  public void onSaveServicoOnline(ISaveServicoOnlineEvent event) {

    ServicoOnline servicoOnline = event.getServicoOnline();
    // A null activation flag counts as active; any value other than "S" skips the save with only a
    // trace log.
    if ((servicoOnline.getActivado() == null)
        || (servicoOnline.getActivado().equals("S"))) {
      if (!EstadoServico.SUSPENSO.equals(servicoOnline.getEstadoServico())) {
        // Each branch of this chain only logs at trace level; nothing is started and no exception
        // is raised.
        if (!servicoOnline.isToLaunchWorkflow()) {
          LOG.trace(
              "Servico Online "
                  + (servicoOnline.getNumeroConteudo() + ":" + servicoOnline
                      .getVersaoConteudo())
                  + " marcado para não lançar workflow." + " (isToLauncWorkflor=false)");

        } else if (StringUtils.isNotEmpty(servicoOnline.getWorkflowId())) {
          LOG.trace(
              "Servico Online "
                  + (servicoOnline.getNumeroConteudo() + ":" + servicoOnline
                      .getVersaoConteudo())
                  + " Já tem WorkFlowId." + " O Processo não será lançado no WorkFlow.");

        } else {

          // Highest suspended version for this content number, used below to let a new version
          // continue after a suspended one.
          int ultimaVersaoSuspendida =
              RepositoryFactory
                  .getServicoOnlineRepository().getMaxVersaoProcessoSuspendido(
                      servicoOnline.getNumeroConteudo());
          String processType =
              servicoOnline.getVariante().getProcesso().getCodigoWorkflow();
          String process =
              ProcessoHelper.getWorkflowProcessName(servicoOnline.getVariante()
                  .getProcesso());

          // Version 1 always starts. A later version starts only when the previous version is the
          // highest suspended one: version 3 starts if this returns 2 and is silently skipped
          // otherwise.
          if (servicoOnline.getVersaoConteudo() == 1
              || ((servicoOnline.getVersaoConteudo() > 1) && (ultimaVersaoSuspendida == servicoOnline
                  .getVersaoConteudo() - 1))) {
            IWorkflowService workflowService =
                WorkflowEngineLocator.getInstance().getWfService();

            Map<String, String> attributes = new HashMap<>();
            // PROC_ID carries the content number as text; the decision handlers in this package
            // read a context variable with this name and convert it back to an int.
            attributes.put("PROC_ID",
                String.valueOf(servicoOnline.getNumeroConteudo()));
            attributes.put("PROC_VERSAO",
                String.valueOf(servicoOnline.getVersaoConteudo()));
            // The AUX entries are added only when non-empty, so absent attributes are never stored
            // as empty strings.
            if (StringUtils.isNotEmpty(servicoOnline.getAux1())) {
              attributes.put("AUX1",
                  String.valueOf(servicoOnline.getAux1()));
            }
            if (StringUtils.isNotEmpty(servicoOnline.getAux2())) {
              attributes.put("AUX2",
                  String.valueOf(servicoOnline.getAux2()));
            }
            if (StringUtils.isNotEmpty(servicoOnline.getAux3())) {
              attributes.put("AUX3",
                  String.valueOf(servicoOnline.getAux3()));
            }
            // The parent type, key and wait activity are always passed as null to
            // startProcessWorkflow.
            String parentType = null;
            String parentKey = null;
            String parentWaitActivity = null;
            ColaboradorInfo owner = null;
            // The owner is reloaded from the repository by number and version; with no owner set,
            // null is passed.
            if (servicoOnline.getColaboradorOwner() != null) {
              owner =
                  RepositoryFactory.getColaboradorRepository().get(
                      servicoOnline.getColaboradorOwner().getId()
                          .getNumeroConteudo(),
                      servicoOnline.getColaboradorOwner().getId()
                          .getVersaoConteudo());
            }
            // Cast of the creator; a creator of another type throws ClassCastException here.
            ColaboradorInfo instruiu =
                (ColaboradorInfo) servicoOnline.getCreator();

            // The key has the same number:version form that AutorizacaoHandler splits on ':'.
            String processoKey =
                servicoOnline.getNumeroConteudo() + ":"
                    + servicoOnline.getVersaoConteudo();

            workflowService.startProcessWorkflow(processoKey, processType,
                process, parentType, parentKey, parentWaitActivity,
                attributes, instruiu, owner, servicoOnline);

            // Storing the key means a later save of this service takes the "already has
            // WorkflowId" branch and does not start a second process.
            servicoOnline.setWorkflowId(processoKey);
          }
        }
      } else {
        LOG.trace("ServicoOnline em estado suspenso. Nao iniciar novo processo de workflow");
      }

    } else {
      LOG.trace("Conteudo não está Activo");
    }

  }
}
