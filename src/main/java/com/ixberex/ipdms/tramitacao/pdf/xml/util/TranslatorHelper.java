/*
 * Turns online services, their documents, workflow step logs and dynamic form instances into the
 * element objects used for the PDF/XML output. The repositories resolve logins to display titles
 * and roles to assigned logins, falling back to the workflow engine when the role history has
 * none. The notification repository turns a step's stored result code into readable text. Form
 * fields are split into simple values and tables; a table gets its headers from the template's
 * columns before its cells are placed by matching header labels.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.util;

import com.ixberex.ipdms.domain.business.dynamic.RenderDynamicInstanceValueFactory;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IRoleHistoryRepository;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.LookupValue;
import com.ixberex.ipdms.tramitacao.NotificationAttribute;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.DocumentoElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.EntidadeElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.ServicoOnlineElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.FormInstanceElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.IFieldInstanceElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.SimpleFieldInstance;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.TableFieldInstance;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.etapa.SoLogEtapaElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo.ILogEntryElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo.LogEntryElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo.SubProcessElement;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.security.X509NameExtractorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.naming.InvalidNameException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class TranslatorHelper {

    /**
     * Looks up collaborators by login; their titles become the display names for responders and
     * assignees.
     */
    private final IColaboradorRepository colRepository;

    /**
     * First source of logins for a step's assigned role, tried before the workflow engine's user
     * lookup.
     */
    private final IRoleHistoryRepository roleHistoryRepository;

    /**
     * Finds a step's notification by id, which supplies the RESULT question and its allowed lookup
     * values.
     */
    private final IWorkflowRepository workflowRepository;
    
    /**
     * Finds the dynamic form filled in on a given step log, if there is one.
     */
    private final IDynamicFormInstanceRepository dynFormRepository;
    
    /**
     * Renders a field instance to the value shown, for both simple fields and table cells.
     */
    private final RenderDynamicInstanceValueFactory renderValueFactory;

    private TranslatorHelper(IColaboradorRepository colRepository, IRoleHistoryRepository roleHistoryRepository,
            IWorkflowRepository workflowRepository, IDynamicFormInstanceRepository dynFormRepository, RenderDynamicInstanceValueFactory renderValueFactory) {
        this.colRepository = colRepository;
        this.roleHistoryRepository = roleHistoryRepository;
        this.workflowRepository = workflowRepository;
        this.dynFormRepository = dynFormRepository;
        this.renderValueFactory = renderValueFactory;
    }

    /**
     * Creator and variant must be present or this throws, while a missing owner or parent becomes
     * an empty string rather than null.
     */
    public ServicoOnlineElement toElement(ServicoOnline so) {
        ServicoOnlineElement el = new ServicoOnlineElement();
        el.setDataPreenchimento(so.getDataPreenchimento());
        el.setIdProcessoEntidade(so.getIdProcessoEntidade());
        el.setWorkflowId(so.getWorkflowId());
        el.setNumeroDocumento(so.getNumeroDocumento());
        el.setColaboradorInstrucao(so.getCreator().getTitulo());
        el.setColaboradorOwner(so.getColaboradorOwner() != null ? so.getColaboradorOwner().getTitulo() : "");
        el.setProcessoPai(so.getProcessoPai() != null ? so.getProcessoPai().getIdProcessoEntidade() : "");
        el.setVariante(so.getVariante().getTitulo());
        el.setProcesso(so.getVariante().getProcesso().getTitulo());
        
        // entidade. FIXME Deveria iterar sobre todas as entidades ou apenas sobre a principal
        Entidade e = getEntidadePrincipal(so);
        // The BI is copied only for an EntidadeSingular, so other entity kinds leave it unset.
        if (e != null) {
            EntidadeElement entEl = new EntidadeElement();
            entEl.setNome(e.getNome());
            entEl.setNif(e.getNif());
            if (e instanceof EntidadeSingular) {
                entEl.setBi(((EntidadeSingular)e).getBi());
            }
            el.setEntidade(entEl);
        }
        // A null document collection leaves documentos unset, whereas an empty one yields an empty
        // list.
        if (so.getDocumentos() != null) {
            el.setDocumentos(new ArrayList<DocumentoElement>());
            for (Documento doc : so.getDocumentos()) {
                el.getDocumentos().add(toElement(doc));
            }
        }
        // Recurses up the parent chain, converting each ancestor in full, with its own entity,
        // documents and parent.
        if (so.getProcessoPai() != null) {
            el.setPai(toElement(so.getProcessoPai())); 
        }
        return el;
    }

    /**
     * Returns the first entity linked under the process's principal role, or null when none
     * matches or the entities are null; the principal role itself must be non-null because equals
     * is called on it.
     */
    private Entidade getEntidadePrincipal(ServicoOnline so) {
        EntidadeRole principalRole = so.getVariante().getProcesso().getRolePrincipal();
        if (so.getEntidades() != null) {
            for (ServicoOnlineEntidade soe : so.getEntidades()) {
                if (principalRole.equals(soe.getId().getRole())) {
                    return soe.getId().getEntidade();
                } 
            }
        }
        return null;
    }

    private DocumentoElement toElement(Documento doc) {
        DocumentoElement dEl = new DocumentoElement();
        dEl.setAutor(doc.getCreator().getTitulo());
        // Stored as a Calendar, which is what DocumentoElementFilter compares against its cutoff
        // date.
        dEl.setData(DateUtils.getInstance().toCalendar(doc.getDataEmissao()));
        dEl.setTipo(doc.getTipoDocumento().getName());
        dEl.setNumeroDocumento(doc.getNumeroDocumento());
        dEl.setComentario(doc.getComentario());
        dEl.setDesignacao(doc.getDesignacao());
        dEl.setExtensao(doc.getExtensao());
        dEl.setNumeroUnicoEntrada(doc.getNumeroUnicoEntrada());
        dEl.setNumeroUnicoSaida(doc.getNumeroUnicoSaida());
        dEl.setDocumentoFisico(doc.isDocumentoFisico());
        return dEl;
    }

    public SoLogEtapaElement toElement(SoLog log) {
        SoLogEtapaElement el = new SoLogEtapaElement();
        el.setTituloEtapa(log.getEtapa().getTitulo());
        el.setComentario(log.getComentario());
        // Begin and end dates are copied only when present, so a running step keeps whatever
        // default the element has.
        if (log.getBegindate() != null) {
            el.setBeginDate(log.getBegindate());
        }
        if (log.getEnddate() != null) {
            el.setEndDate(log.getEnddate());
        }
        if (StringUtils.isNotEmpty(log.getResponder())) {
            // The responder login is matched exactly here, while assignee logins below are matched
            // ignoring case.
            el.setResponseUser(colRepository.getByLogin(log.getResponder()).getTitulo());
        }
        el.setAssignedUser(new ArrayList<String>());
        // When the role history returns null or an empty list, the workflow engine is asked for
        // the users of the same role instead.
        List<String> users = roleHistoryRepository.getLoginsByRole(log.getAssigneduser());
        if (CollectionUtils.isEmpty(users)) {
            users = WorkflowEngineLocator.getInstance().getWfRepository().findUsers(log.getAssigneduser());
        }
        for (String string : users) {
            el.getAssignedUser().add(colRepository.getByLoginIgnoreCase(string).getTitulo());
        }
        // The notification and its RESULT attribute must both exist, or the calls below throw.
        INotification n = workflowRepository.findNotification(log.getNid().toString());
        NotificationAttribute attribute = n.getAttribute("RESULT");
        el.setPergunta(attribute.getDisplayName());
        el.setResult(log.getResult());
        // The result starts as the raw code and is replaced by the meaning of each lookup with an
        // equal code. For example, a stored "X" with a lookup X→"Yes" becomes "Yes", and a code
        // with no match stays as stored.
        if (StringUtils.isNotEmpty(log.getResult())) {
            // converter o result em lookup
            for (LookupValue lv : attribute.getPossibleValues()) {
                if (lv.getLookupCode().equals(log.getResult())) {
                    el.setResult(lv.getMeaning());
                }
            }
        } 
        // Subject name comes from the subject DN and organization from the issuer DN; a malformed
        // DN is rethrown unchecked.
        if (log.getCertificateInfo() != null) {
            try {
                el.setCertificateSubjectName(X509NameExtractorHelper.getSubjectName(log.getCertificateInfo().getSubjectDN()));
                el.setCertificateIssuerName(X509NameExtractorHelper.getOrganizationName(log.getCertificateInfo().getIssuerDN()));
            } catch (InvalidNameException e) {
                throw new RuntimeException(e);
            }
        }
        return el;
    }

    /**
     * Uses the same role-history-then-engine assignee lookup as the SoLog conversion, but keeps
     * the raw logins instead of resolving titles. Form attributes are attached only when a form
     * instance exists for the step.
     */
    public ILogEntryElement toILogEntry(ServicoOnline so, SoLog solog, boolean subprocess) {
        LogEntryElement el = new LogEntryElement(so, solog, subprocess);
        List<String> users = roleHistoryRepository.getLoginsByRole(solog.getAssigneduser());
        if (CollectionUtils.isEmpty(users)) {
            users = WorkflowEngineLocator.getInstance().getWfRepository().findUsers(solog.getAssigneduser());
        }
        el.setAssignado(users);
        IDynamicFormInstance instance = dynFormRepository.getBySoLog(solog);
        if (instance != null) {
            el.setAtributosEtapa(toElement(instance));
        }
        return el;
    }

    /**
     * A subprocess entry is built straight from the service, with no repository lookups.
     */
    public ILogEntryElement toILogEntry(ServicoOnline servicoOnline) {
        return new SubProcessElement(servicoOnline);
    }

    /**
     * Each value goes to a table or a simple element depending on its field template. The result
     * is then sorted by the elements' own natural ordering, skipping the sort when the list is
     * null or empty.
     */
    public FormInstanceElement toElement(IDynamicFormInstance f) {
        FormInstanceElement el = new FormInstanceElement();
        for (IGenericFieldInstance v: f.getValues()) {
            if (isTableField(v)) {
                el.add(toTable(v));
            } else {
                el.add(toSimple(v));
            }
        }
        if (CollectionUtils.isNotEmpty(el.getValues())) {
            Collections.sort(el.getValues());
        }
        return el;
    }

    private boolean isTableField(IGenericFieldInstance v) {
       return v.getFieldTemplate() instanceof TableOfFieldsField;
    }

    private IFieldInstanceElement toSimple(IGenericFieldInstance v) {
        IDynamicFieldTemplate fieldTemplate = v.getFieldTemplate();
        return new SimpleFieldInstance(fieldTemplate.getLabel(), renderValueFactory.getValue(v), fieldTemplate.getOrder());
    }

    /**
     * Sized from the template's row count and column count. Headers must be filled before values,
     * because cells find their column by header label. Rows left with no values are dropped
     * afterwards.
     */
    private IFieldInstanceElement toTable(IGenericFieldInstance v) {
        TableOfFieldsField tfield = (TableOfFieldsField) v.getFieldTemplate();
        TableFieldInstance tinstance = new TableFieldInstance(tfield.getLabel(), tfield.getOrder(), tfield.getNumberOfRows(), tfield.getFields().size());
        addHeaders(tinstance, tfield);
        addValues(tinstance, v);
        // remover as linhas vazias
        tinstance.clearEmptyRows();
        return tinstance;
    }

    private void addHeaders(TableFieldInstance instance, TableOfFieldsField field) {
        // Copies the template's columns so that sorting does not reorder the template's own list.
        List<IDynamicFieldTemplate> columns = new ArrayList<IDynamicFieldTemplate>(field.getFields());
        // ordenar por ordem
        Collections.sort(columns, new Comparator<IDynamicFieldTemplate>() {

            @Override
            public int compare(IDynamicFieldTemplate o1, IDynamicFieldTemplate o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        // Header positions follow ascending order, so columns with orders 3, 1, 2 land at indexes
        // 2, 0, 1.
        for (int i = 0; i < columns.size(); i++) {
            instance.setHeaderValue(i, columns.get(i).getLabel());
        }
    }

    private void addValues(TableFieldInstance instance, IGenericFieldInstance v) {
        // Each indexed value goes to row getIndex() and to the column whose header equals its
        // template label.
        for (IndexedFieldInstance indexedValue : v.getFields()) {
            // colIndex
            int columnIndex = instance.getColumnIndex(indexedValue.getFieldTemplate().getLabel());
            instance.setCellValue(indexedValue.getIndex(), columnIndex, renderValueFactory.getValue(indexedValue));
        }
    }
}
