/*
 * Wraps one entry of a process history so that a workflow step log (SoLog) and a child process
 * (ServicoOnline) can be shown through one type. The constructor used sets isEtapa and fills one
 * of the two references, leaving the other null. getEntryDate, getBeginDate, getTitulo and
 * getNumeroConteudo switch on that flag, while most other getters read the log directly and so
 * need a step entry. getInformations, getAtributosEtapa and getDocumentosEtapa query repositories
 * on every call; nothing is cached.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wrapper para entradas do histórico
 * @see {@link SoLog}, {@link ServicoOnline}
 * 
 */
public class HistoricoEntry {

    /**
     * Set only by the SoLog constructor; null for sub-process entries.
     */
    private SoLog loghistorico;
    /**
     * Set only by the ServicoOnline constructor; null for step entries.
     */
    private ServicoOnline subProcesso;
    private boolean isEtapa;

    public HistoricoEntry(SoLog logHistorico) {
        this.isEtapa = true;
        this.loghistorico = logHistorico;
    }

    public HistoricoEntry(ServicoOnline subProcesso) {
        this.isEtapa = false;
        this.subProcesso = subProcesso;
    }

    public boolean isEtapa() {
        return isEtapa;
    }

    public Calendar getEntryDate() {
        // For a sub-process the entry date is its emission date, not the creation date that
        // getBeginDate returns.
        return isEtapa() ? getBeginDate() : getDataInicioSubProcesso();
    }

    private Calendar getDataInicioSubProcesso() {
        // Converts the emission date into a Calendar through DateUtils.
        Calendar dataInicioSubProcesso = DateUtils.getInstance().toCalendar(subProcesso.getDataEmissao());
        return dataInicioSubProcesso;
    }

    public String getTitulo() {
        // The title comes from the step definition for logs and from the process itself for
        // sub-processes.
        return this.isEtapa ? loghistorico.getEtapa().getTitulo() : subProcesso.getTitulo();
    }

    public String getItemKey() {
        // Requires a step entry, since loghistorico is null for sub-process entries.
        return loghistorico.getItemkey();
    }

    public Integer getNumeroEtapa() {
        // Returns null when the log has no step attached.
        return loghistorico.getEtapa() != null ? loghistorico.getEtapa().getNumeroConteudo() : null;
    }

    public String getItemType() {
        return loghistorico.getItemtype();
    }

    public Integer getNid() {
        // Unlike the other log getters this one checks for null, so it returns null for
        // sub-process entries.
        return loghistorico != null ? loghistorico.getNid() : null;
    }

    public Calendar getBeginDate() {
        // Defaults to the current time, which is kept only when a step log has no begin date.
        Calendar beginDate = Calendar.getInstance();
        if (isEtapa()) {
            if (loghistorico.getBegindate() != null) {
                beginDate = loghistorico.getBegindate();
            }
        } else {
            // Sub-process entries use the creation date here, which can differ from the emission
            // date used by getEntryDate.
            beginDate = subProcesso.getDataCriacao();
        }
        return beginDate;
    }

    public Calendar getEndDate() {
        return loghistorico.getEnddate();
    }

    public String getResult() {
        return loghistorico.getResult();
    }

    public String getResponder() {
        return loghistorico.getResponder();
    }

    public String getAssignedUser() {
        return loghistorico.getAssigneduser();
    }

    public String getNomeSubProcesso() {
        return subProcesso.getVariante().getTitulo();
    }

    public Integer getNumeroConteudo() {
        return isEtapa ? loghistorico.getEtapa().getNumeroConteudo() : subProcesso.getNumeroConteudo();
    }

    public String getTipoMovimento() {
        return loghistorico.getTipomovimento().getDescricao();
    }

    public String getComentario() {
        return loghistorico.getComentario();
    }

    public Colaborador getColaborador() {
        return loghistorico.getColaborador();
    }

    public int getActiveDays() {
        return loghistorico.getActiveDays();
    }

    public List<SoComentario> getInformations() {
        // Fetches the comments by the log's nid on every call.
        return RepositoryFactory.getSoComentarioRepository().getByNid(loghistorico.getNid());
    }

    public Set<IGenericFieldInstance> getAtributosEtapa() {
        IDynamicFormInstanceRepository rep = RepositoryFactory.getDynamicFormInstanceRepository();
        IDynamicFormInstance formInstance = rep.getBySoLog(loghistorico);
        // Starts with an empty set, so callers never get null when the log has no form instance.
        Set<IGenericFieldInstance> values = new HashSet<>();
        if (formInstance != null) {
            values = formInstance.getValues();
        }
        return values;
    }

    public List<DocumentoAnexadoTramitacao> getDocumentosEtapa() {
        // Returns null rather than an empty list for sub-process entries.
        return this.isEtapa() ? RepositoryFactory.getDocumentoRepository().getDocTramitacaoBySoLog(loghistorico) : null;
    }

}
