/*
 * Streams the processimage.jpg diagram of a running process instance as a JPEG download. The
 * numero parameter is resolved in steps: the latest ServicoOnline, then its latest Variante, then
 * the workflow item type of that variant's Processo, and finally the process instance found by
 * that type and the online service's workflow id. If a lookup along the way returns null, the byte
 * array stays null.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.comum.action.streaminfo.ByteArrayStreamInfo;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.ResponseUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

/**
 * Classe que permite retornar a imagem com o diagrama do modelo
 * 
 */
public class LoadProcessImageAction extends DownloadAction {

    private static final String IMAGE_FILENAME = "processimage.jpg";

    @Override
    protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String numero = request.getParameter("numero");
        String contentType = ResponseUtils.getContentType("jpg");

        byte[] imageFile = null;
        // NumberUtils.toInt maps a non-numeric numero to 0 instead of throwing, so bad input
        // becomes a lookup of number 0.
        if (numero != null) {
            // obter processo online
            ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(numero));
            // The Variante is reloaded by its content number to get its latest version, and that
            // version's Processo gives the type the workflow engine needs.
            if (servicoOnline != null) {
                // obter variante
                Variante variante = RepositoryFactory.getVarianteRepository().getLatest(
                        servicoOnline.getVariante().getNumeroConteudo().intValue());
                // obter tipo do processo
                String processType = ProcessoHelper.getWorkflowItemType(variante.getProcesso());
                // obter instancia do processo no Workflow engine
                IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
                IWorkflowProcess process = workflow.findProcessDetails(processType, servicoOnline.getWorkflowId());
                // A process the engine does not find leaves imageFile null.
                if (process != null) {
                    imageFile = process.loadFile(IMAGE_FILENAME);
                }
            }
        }
        return new ByteArrayStreamInfo(contentType, imageFile);
    }

}
