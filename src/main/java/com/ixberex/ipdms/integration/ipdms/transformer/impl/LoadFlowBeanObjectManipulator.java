/*
 * Replaces references inside a FlowBean with this system's own instances of the same domain
 * objects, using the locator lookup inherited from LoadLocalObjectFlowBeanManipulator.
 * processFlowBean swaps the owner, variante and parent process. It then walks the ServicoOnline's
 * entidades, log entries and documents, swapping in place the objects they point to. Every swap
 * goes through loadLocalObject, so one class without a registered locator fails the whole bean.
 */
package com.ixberex.ipdms.integration.ipdms.transformer.impl;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.instrucao.formbean.FlowBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class LoadFlowBeanObjectManipulator extends LoadLocalObjectFlowBeanManipulator {

    @Override
    protected IFlowBean processFlowBean(IFlowBean flowBean) throws Exception {
        // The cast requires a FlowBean; any other IFlowBean type fails with ClassCastException,
        // which the base class wraps in GenericInteropException.
        FlowBean bean = (FlowBean) flowBean;
        bean.setOwner(loadColaborador(bean.getOwner()));
        // The variante is resolved before being passed to initializeBean, so the bean is
        // initialized with the local instance.
        bean.initializeBean(loadVariante(bean.getVariante()));

        bean.setParent(loadProcessoPaiIfNecessary(bean.getParent()));
        // The ServicoOnline must be non-null here; its collections are updated in place and the
        // same object is returned.
        bean.setServicoOnline(loadServicoOnlineDependencies(bean.getServicoOnline()));
        // Points the ServicoOnline at the variante now held by the bean, so both refer to the same
        // object.
        bean.getServicoOnline().setVariante(bean.getVariante());

        bean.getServicoOnline().setKconteudo(null);
        return bean;
    }

    /**
     * A null parent stays null; otherwise it is replaced by its local counterpart.
     */
    protected ServicoOnline loadProcessoPaiIfNecessary(ServicoOnline so) throws IncompatibleIpdmsConfigurationException {
        if (so != null) {
            return (ServicoOnline) loadLocalObject(so);
        }
        return null;
    }

    protected ServicoOnline loadServicoOnlineDependencies(ServicoOnline so)
            throws IncompatibleIpdmsConfigurationException {
        // Entidades and documentos are skipped when null or empty, but log entries are iterated
        // without a guard, so a null log entry set throws NullPointerException.
        if (CollectionUtils.isNotEmpty(so.getEntidades())) {
            loadServicoOnlineEntidade(so.getEntidades());
        }
        loadLoadEntries(so.getLogEntries());
        if (CollectionUtils.isNotEmpty(so.getDocumentos())) {
            loadDocumentos(so.getDocumentos());
        }
        return so;
    }

    private void loadServicoOnlineEntidade(Set<ServicoOnlineEntidade> soEntidades)
            throws IncompatibleIpdmsConfigurationException {
        // Both the entidade and its role live inside the composite id; each is swapped for its
        // local instance within that id.
        for (ServicoOnlineEntidade soEntidade : soEntidades) {
            Entidade entidade = soEntidade.getId().getEntidade();
            soEntidade.getId().setEntidade((Entidade) loadLocalObject(entidade));
            EntidadeRole role = soEntidade.getId().getRole();
            soEntidade.getId().setRole((EntidadeRole) loadLocalObject(role));
        }
    }

    /**
     * Each of etapa, colaborador and tipomovimento is swapped only when present, and absent ones
     * stay null.
     */
    private void loadLoadEntries(Set<SoLog> soLogEntries) throws IncompatibleIpdmsConfigurationException {
        for (SoLog soLog : soLogEntries) {
            if ((soLog.getEtapa() != null)) {
                soLog.setEtapa(loadEtapa(soLog.getEtapa()));
            }
            if (soLog.getColaborador() != null) {
                soLog.setColaborador(loadColaborador(soLog.getColaborador()));
            }
            if (soLog.getTipomovimento() != null) {
                soLog.setTipomovimento((TipoMovimento) loadLocalObject(soLog.getTipomovimento()));
            }
        }
    }

    private void loadDocumentos(Set<Documento> documentos) throws IncompatibleIpdmsConfigurationException {
        // Only the first matching instanceof branch runs; documents of any other type keep their
        // references unchanged.
        for (Documento documento : documentos) {
            if (documento instanceof DocumentoAnexadoInstrucao) {
                DocumentoAnexadoInstrucao docInstr = (DocumentoAnexadoInstrucao) documento;
                docInstr.setTipoDocumentoAnexado(loadTipoDocAnexado(docInstr.getTipoDocumentoAnexado()));
            } else if (documento instanceof DocumentoAnexadoTramitacao) {
                DocumentoAnexadoTramitacao docTram = (DocumentoAnexadoTramitacao) documento;
                docTram.setTipoDocumentoAnexado(loadTipoDocAnexado(docTram.getTipoDocumentoAnexado()));
                docTram.setEtapa(loadEtapa(docTram.getEtapa()));
            } else if (documento instanceof DocumentoAnexadoInstrucao) {
                DocumentoAnexadoInstrucao docAssoc = (DocumentoAnexadoInstrucao) documento;
                docAssoc.setTipoDocumentoAnexado(loadTipoDocAnexado(docAssoc.getTipoDocumentoAnexado()));
            } else if (documento instanceof DocumentoTemplate) {
                DocumentoTemplate docTemp = (DocumentoTemplate) documento;
                docTemp.setEtapa(loadEtapa(docTemp.getEtapa()));
                docTemp.setDocumentTemplate(loadTemplate(docTemp.getDocumentTemplate()));
            }
        }
    }
}
