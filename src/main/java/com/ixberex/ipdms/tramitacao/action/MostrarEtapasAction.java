/*
 * Prepares the stages page of an online service request. It resolves the request given by numero
 * and merges its log history and related correction requests into one list sorted newest first. It
 * also puts the instruction documents of the request, of its parent and of its children into
 * request attributes. A system process that has a parent is shown through that parent. The forward
 * depends on whether a tab parameter is present.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.business.ISoLogListable;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.instrucao.action.vo.SoLogWrapper;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action que permite mostrar as etapas de um determinado Servico on-line.
 * 
 */
public class MostrarEtapasAction extends Action {

    /**
     * Name of the request parameter that carries the online service's number; its value is also
     * copied into the request attributes for the JSP.
     */
    public static final String NUMERO_PARAM = "numero";

    private final IServicoOnlineRepository soRepository;
    private final IVarianteRepository varRepository;
    private final IProcessoRepository procRepository;

    public MostrarEtapasAction() {
        soRepository = RepositoryFactory.getServicoOnlineRepository();
        varRepository = RepositoryFactory.getVarianteRepository();
        procRepository = RepositoryFactory.getProcessoRepository();
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // nid is only echoed back to the view as a request attribute and is not otherwise read
        // here.
        RequestUtils.persistParameterInRequestAttribute(request, "nid");

        // grava parametros no request para estarem disponiveis para a jsp 
        String numero = request.getParameter(NUMERO_PARAM);
        // Unlike nid, numero is also parsed below with Integer.parseInt, so a missing or
        // non-numeric value ends the request with a NumberFormatException.
        RequestUtils.persistParameterInRequestAttribute(request, NUMERO_PARAM);

        // request on line service
        ServicoOnline servicoOnline = soRepository.getLatest(Integer.parseInt(numero));

        // request Variante
        Variante variante = varRepository.getLatest(servicoOnline.getVariante().getNumeroConteudo().intValue());

        // request Processo
        Processo processo = procRepository.getLatest(variante.getProcesso().getNumeroConteudo().intValue());
        // The service, variant and process are each reloaded at their latest version. The
        // process's sistema flag decides below whether the parent request is shown, and it is also
        // passed to the view.
        boolean isSistema = processo.getSistema();

        // processo de sistema com pai: usar o pedido pai
        if (isSistema && servicoOnline.getProcessoPai() != null) {
            // From here on servicoOnline may be the parent, so the log, document and elapsed-time
            // lookups that follow use the parent.
            servicoOnline = servicoOnline.getProcessoPai();
        }

        // obter as entradas de log
        ISoLogRepository sologRep = RepositoryFactory.getSoLogRepository();
        // SoLogWrapper entries and ServicoOnline correction requests both implement
        // ISoLogListable, so they share one timeline list.
        List<ISoLogListable> entries = new ArrayList<ISoLogListable>();
        // se servicoonline for pai
        if (servicoOnline.getProcessoPai() == null) {
            // Case where the request has no parent: take its own log entries plus every request
            // whose parent code is this request's number.
            List<ISoLogListable> soLogList = SoLogWrapper.toSoLogWrapperList(sologRep.getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo()));
            if (CollectionUtils.isNotEmpty(soLogList)) {
                entries.addAll(soLogList);
            }
           // procurar entradas de soLog dos servicos de correccao que estao ligados ao pai
            List<ServicoOnline> soList = soRepository.getProcessosByCodigoPai(servicoOnline.getNumeroConteudo());
            if (CollectionUtils.isNotEmpty(soList)) {
            	entries.addAll(soList);
            }
        } else {
        	  // Case where the request still has a parent, either because it is not a system
        	  // process or because its parent has a parent too. The timeline is then built from
        	  // the parent's log and the parent's children, and the parent's number is exposed as
        	  // parentNConteudo.
        	  request.setAttribute("parentNConteudo", servicoOnline.getProcessoPai().getNumeroConteudo().toString());
            // procurar entradas de soLog do pai
        	List<ISoLogListable> soPaiLogList =SoLogWrapper.toSoLogWrapperList(sologRep.getLogEntriesFromNumeroConteudo(servicoOnline.getProcessoPai().getNumeroConteudo()));
            if (CollectionUtils.isNotEmpty(soPaiLogList)) {
                entries.addAll(soPaiLogList);
            }
            // procurar entradas de soLog dos servicos de correccao que estao ligados ao pai
              List<ServicoOnline> soList = soRepository.getProcessosByCodigoPai(servicoOnline.getProcessoPai().getNumeroConteudo());
            if (CollectionUtils.isNotEmpty(soList)) {
                entries.addAll(soList);
            }
        }
        // Compares getDataCriacao with the operands swapped so the latest entry comes first; for
        // example, entries created on the 3rd and the 5th come out as the 5th, then the 3rd.
        Collections.sort(entries, new Comparator<ISoLogListable>() {
            @Override
            public int compare(ISoLogListable o1, ISoLogListable o2) {
                // descending order
                return o2.getDataCriacao().compareTo(o1.getDataCriacao());
            }
        });
        
        // For a request that still has a parent, the parent's attached instruction documents are
        // shown as well as its own.
        if (servicoOnline.getProcessoPai() != null) {

            // se for um processo de correcao, mostrar os documento (anexos) do processo pai!
            List<DocumentoAnexadoInstrucao> parentDocsInstrucao = RepositoryFactory.getDocumentoRepository().getDocInstrucaoByServicoOnline(
                    servicoOnline.getProcessoPai());
            request.setAttribute("parentDocsInstrucao", parentDocsInstrucao);
            
        }
        
        List<DocumentoAnexadoInstrucao> docsInstrucao = RepositoryFactory.getDocumentoRepository().getDocInstrucaoByServicoOnline(servicoOnline);
        request.setAttribute("docsInstrucao", docsInstrucao);

        // handle SO childs
        Set<ServicoOnline> servicoOnlineChilds = servicoOnline.getFilhos();
        List<DocumentoAnexadoInstrucao> childsDocsInstrucao = getChildsDocsInstrucao(servicoOnlineChilds);
        request.setAttribute("childsDocsInstrucao", childsDocsInstrucao);

        // Calendar days from filling to now, across years too.
        request.setAttribute("tempoSistema", DateUtils.getInstance().calendarDays(servicoOnline.getDataPreenchimento(), Calendar.getInstance()));
        // sistema reflects the process of the request that was asked for, even when servicoOnline
        // was swapped for its parent.
        request.setAttribute("sistema", isSistema );

        request.setAttribute("servicoOnline", servicoOnline);
        request.setAttribute("entries", entries);
        String dadosEtapa = request.getParameter("tab");
        // Any non-empty tab value selects the dadosEtapa view; otherwise the ok forward is used.
        if (StringUtils.isNotEmpty(dadosEtapa)) {
            return mapping.findForward("dadosEtapa");
        }
        return mapping.findForward("ok");
    }

    /**
     * Joins the instruction documents of each child request in the set's iteration order, with one
     * repository query per child; an empty set gives an empty list.
     */
    private List<DocumentoAnexadoInstrucao> getChildsDocsInstrucao(Set<ServicoOnline> soFilhos) {
        List<DocumentoAnexadoInstrucao> soFilhosDocsInstrucao = new ArrayList<DocumentoAnexadoInstrucao>();
        for (ServicoOnline servicoOnline : soFilhos) {
            List<DocumentoAnexadoInstrucao> docsInstrucao = RepositoryFactory.getDocumentoRepository().getDocInstrucaoByServicoOnline(
                    servicoOnline);
            soFilhosDocsInstrucao.addAll(docsInstrucao);
        }
        return soFilhosDocsInstrucao;
    }
}
