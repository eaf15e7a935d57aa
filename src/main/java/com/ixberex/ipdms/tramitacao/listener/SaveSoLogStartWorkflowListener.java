/*
 * Builds a JSON summary of a saved SoLog entry and prints it to standard output. It gathers the
 * priority, subject, entity id, date and entity name from the latest ServicoOnline for the log's
 * content number, and the type from the latest Variante. The deadline status comes from the
 * stage's limit and reminder against the log's elapsed days. The sender, sender unit and assignee
 * come from the log itself.
 */
package com.ixberex.ipdms.tramitacao.listener;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.listeners.ISaveServicoOnlineEvent;
import com.ixberex.ipdms.persistence.listeners.ISaveSoLogEventListener;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Set;

public class SaveSoLogStartWorkflowListener implements
    ISaveSoLogEventListener {

  @Override
  public void onSoLogSave(ISaveServicoOnlineEvent event) {

    SoLog soLog = event.getSoLog();

    // priority
    ServicoOnline so =
        RepositoryFactory.getServicoOnlineRepository().getLatest(
            soLog.getNumeroconteudo());
    // Writes the priority's resource key, not a translated label.
    String priority = so.getPriority().getResourceKey();

    // status
    Etapa etapa = soLog.getEtapa();
    // Days between the log's begin and end dates as computed by DateUtils; both dates must be
    // non-null.
    int elapsedTimeInDays =
        DateUtils.getInstance().diffDate(soLog.getBegindate().getTime(),
            soLog.getEnddate().getTime());

    // A null or non-positive limit never marks the entry out of date: with limit 10, 11 days is
    // out of date but 10 is not.
    boolean isOutOfDate =
        etapa.getLimite() != null && etapa.getLimite() > 0
            && elapsedTimeInDays > etapa.getLimite();

    boolean isInAlert = false;
    if (etapa.isActive() && etapa.getLembrete() != null
        && etapa.getLembrete() > 0 && etapa.getLimite() != null) {
      // With limit 10 and reminder 3, the alert starts at 7 days elapsed; a null limit never
      // raises an alert.
      isInAlert = elapsedTimeInDays >= etapa.getLimite() - etapa.getLembrete();
    }

    // Out of date takes precedence over alert, so 12 days with limit 10 and reminder 3 gives
    // "prazoUltrapassado".
    String status = "prazoDentro";
    if (isOutOfDate) {
      status = "prazoUltrapassado";
    } else if (isInAlert) {
      status = "prazoAproximacao";
    }

    // idProcesso Entidade
    String idProcessoEntidade = so.getIdProcessoEntidade();

    // TipoProcesso
    Variante variante =
        RepositoryFactory.getVarianteRepository().getLatest(
            soLog.getNumeroconteudo().intValue());
    // The process type is the title of the latest variant for the same content number.
    String tipoProcesso = variante.getTitulo();

    // Data Inicial
    Calendar dataPreenchimento = so.getDataPreenchimento();
    // Pattern is day-month-year with 24-hour time; the fill-in date must be non-null.
    SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    String dataInicial = sf.format(dataPreenchimento.getTime());

    // Nome Entidade: first entity with the process's main role

    String soEntidadeNome = "";
    Set<ServicoOnlineEntidade> entidades = so.getEntidades();
    // The done flag keeps the first matching entity in the set's iteration order; the name stays
    // empty if none has the stage process's main role.
    boolean done = false;
    for (ServicoOnlineEntidade entidade : entidades) {
      if (Objects.equals(entidade.getId().getRole().getSigla(), etapa.getProcesso()
          .getRolePrincipal().getSigla()) && !done) {
        soEntidadeNome = entidade.getId().getEntidade().getNome();
        done = true;
      }

    }

    // assunto
    String assunto = "";
    // A null subject is written as an empty string so the JSON field is always text.
    if (so.getAssunto() != null) {
      assunto = so.getAssunto();
    }

    // etapa
    String etapaNome = etapa.getTitulo();

    // enviado por
    String enviadoPor = soLog.getColaborador().getLogin();

    // origem Processo Designacao
    String origemProcessoDesignacao =
        soLog.getColaborador().getOrganicaPrincipal().getDesignacao();

    // origem Processo Sigla
    String origemProcessoSigla =
        soLog.getColaborador().getOrganicaPrincipal().getSigla();

    // assignado
    String assignado = soLog.getAssigneduser().toLowerCase();

    ObjectMapper mapper = new ObjectMapper();

    ObjectNode json = mapper.createObjectNode();
    json.put("priority", priority);
    json.put("status", status);
    json.put("idProcessoEntidade", idProcessoEntidade);
    json.put("tipoProcesso", tipoProcesso);
    json.put("dataInicial", dataInicial);
    json.put("soEntidadeNome", soEntidadeNome);
    json.put("assunto", assunto);
    json.put("etapaNome", etapaNome);
    json.put("enviadoPor", enviadoPor);
    json.put("origemProcessoDesignacao", origemProcessoDesignacao);
    json.put("origemProcessoSigla", origemProcessoSigla);
    json.put("assignado", assignado);

    // The summary is printed rather than returned or stored, so its only output is this line on
    // standard out.
    String output = json.toString();
    System.out.println(output);

  }

}
