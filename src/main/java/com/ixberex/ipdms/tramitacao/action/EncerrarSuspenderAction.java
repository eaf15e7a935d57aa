/*
 * Ends or suspends the workflow of an online service, then redirects back to the page the user
 * came from. execute reads the reason, the option and the service number, and checks that the
 * decoded return URL is local. It then hands the rest to processServicoOnline, which loads the
 * service and calls the workflow service for "encerrar" or "suspender".
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.util.EncodingUtils;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

/**
 * Action que coloca um Servico Online em estado suspenso ou, caso contrario,
 * tambem pode encerrar o Servico Online, conforme a opcao indicada.
 */
public class EncerrarSuspenderAction extends Action {

    private static final Log log = LogFactory.getLog(EncerrarSuspenderAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // motivo, option and numero do pedidoIPDMS a conciliar
        String motivo = request.getParameter("motivo");
        String opcao = request.getParameter("opcao");
        // NumberUtils.toInt yields 0 for a missing or non-numeric servicoONr instead of throwing.
        int numeroCont = NumberUtils.toInt(request.getParameter("servicoONr"));

        // The return URL is decoded before the check, so an encoded absolute URL is caught too.
        // isLocalPath rejects anything starting with "//", "/\", "\" or a scheme such as "https:".
        String urlAnterior = EncodingUtils.decodeURL(request.getParameter("urlanterior"));
        if (urlAnterior != null && !isLocalPath(urlAnterior)) {
            throw new IllegalArgumentException("Parametro urlanterior é inválido:" + urlAnterior);
        }
 
        // process
        processServicoOnline(numeroCont, opcao, motivo);

        // The redirect happens only after processing returns; an exception from
        // processServicoOnline propagates instead.
        return new ActionRedirect(urlAnterior);
    }

    private static boolean isLocalPath(String url) {
        String value = url.trim();
        return !(value.startsWith("//") || value.startsWith("/\\") || value.startsWith("\\")
                || value.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*"));
    }

    /**
     * Termina o processo ou suspende o mesmo após o obter
     * a partir do número de conteudo do servico online
     */
    protected void processServicoOnline(int numeroConteudoSo, String opcao, String motivo) {
        ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(numeroConteudoSo);
        // A missing service stops the request with ContentNotFoundException before the workflow is
        // touched.
        if (servicoOnline == null) {
            throw new ContentNotFoundException(numeroConteudoSo, ServicoOnline.class);
        }

        // parametros do processo
        IWorkflowService workflow = WorkflowEngineLocator.getInstance().getWfService();
        // The workflow engine identifies the process by the service's workflow id plus the item
        // type derived from its variant's process.
        String processKey = servicoOnline.getWorkflowId();
        String processType = ProcessoHelper.getWorkflowItemType(servicoOnline.getVariante().getProcesso());

        // Any opcao other than "encerrar" or "suspender" does nothing, and execute still
        // redirects.
        if (opcao.equals("encerrar")) {
        	//Quando acaba um Servico Online é guardada o data de 'terminus-do-processo'
            //para se saber do servico online é considerado como 'acabado'
        	log.info("A encerrar o processo "+ numeroConteudoSo + " pelo motivo " + motivo);
        	RepositoryFactory.getServicoOnlineRepository().getLatest(numeroConteudoSo).setDataTerminus(Calendar.getInstance());
            workflow.endProcessWorkflow(processKey, processType, motivo);
            log.info("Ended process " + processKey + " of type " + processType + " with motivo: " + motivo);
           
        } else if (opcao.equals("suspender")) {
        	log.info("A suspender o processo "+ numeroConteudoSo + " pelo motivo " + motivo);
            // Suspension is tagged with TIPO_SUSPENDER and, unlike encerrar, sets no termination
            // date.
            workflow.suspendProcessWorkflow(processKey, processType, TipoMovimentoType.TIPO_SUSPENDER.getValue(), motivo);
            log.info("Suspended process " + processKey + " of type " + processType + " with motivo: " + motivo);
        }
    }

}
