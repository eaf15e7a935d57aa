/*
 * Prepares a FlowBean's object graph for sending. It passes the variante, the process creator,
 * each log entry's etapa, colaborador and tipomovimento, and every document through
 * IProxyHelper.initializeAndDeproxy, storing back what it returns. Log entries are reloaded from
 * the repository instead of being taken from the bean.
 */
package com.ixberex.ipdms.integration.ipdms.transformer.impl;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.instrucao.formbean.FlowBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TouchFlowBeanManipulator extends EmptyFlowBeanManipulator {

    private final IProxyHelper proxyHelper;

    public TouchFlowBeanManipulator(IProxyHelper proxyHelper) {
        this.proxyHelper = proxyHelper;
    }

    @Override
    protected IFlowBean processFlowBean(IFlowBean flowBean) throws Exception {
        FlowBean bean = (FlowBean) flowBean;
        bean.setVariante((Variante) proxyHelper.initializeAndDeproxy(bean.getVariante()));
        // The length result is discarded; the call only forces the variante, its processo and
        // codigoWorkflow to be reached, and throws NullPointerException if any link is null.
        bean.getVariante().getProcesso().getCodigoWorkflow().length();

        ServicoOnline servico = flowBean.getServicoOnline();
        servico.setCreator((Colaborador) touch(servico.getCreator()));

        // The ServicoOnline's log entries are replaced by a fresh set fetched by numeroConteudo;
        // duplicates collapse according to SoLog equality.
        bean.getServicoOnline().setLogEntries(
                new HashSet<SoLog>(RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(
                        bean.getServicoOnline().getNumeroConteudo())));
        for (SoLog so : bean.getServicoOnline().getLogEntries()) {
            so.setEtapa((Etapa) touch(so.getEtapa()));
            so.setColaborador((ColaboradorInfo) touch(so.getColaborador()));
            so.setTipomovimento((TipoMovimento) touch(so.getTipomovimento()));
        }

        Collection<Documento> documentos = bean.getServicoOnline().getDocumentos();
        List<Documento> touchedDocumentos = new ArrayList<Documento>();
        for (Documento doc : documentos) {
            touchedDocumentos.add((Documento) touch(doc));
        }
        // The touched documents are collected first and written back afterwards, because changing
        // the collection while iterating it would fail. The same collection object is kept, with
        // its contents replaced.
        documentos.clear();
        documentos.addAll(touchedDocumentos);
        return flowBean;
    }

    /**
     * Null passes through untouched.
     */
    protected Object touch(Object object) {
        if (object != null) {
            return proxyHelper.initializeAndDeproxy(object);
        }
        return object;
    }

}
