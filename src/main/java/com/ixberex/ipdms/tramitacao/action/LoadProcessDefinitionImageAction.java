/*
 * Streams, as a JPEG download, the processimage.jpg file that the workflow repository holds for
 * the workflow code given in codigoWorkflow.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.comum.action.streaminfo.ByteArrayStreamInfo;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.ResponseUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

/**
 * Classe que permite retornar a imagem com o diagrama do modelo
 * 
 */
public class LoadProcessDefinitionImageAction extends DownloadAction {

    @Override
    protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The content type is fixed to the jpg mapping before any lookup, so even a response with
        // no image carries it.
        String contentType = ResponseUtils.getContentType("jpg");
        String codigoWorkflow = request.getParameter("codigoWorkflow");

        byte[] imageFile = null;
        if (codigoWorkflow != null) {

            IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
            imageFile = workflow.loadFile(codigoWorkflow, "processimage.jpg");

        }
        // Without codigoWorkflow, imageFile stays null and is passed to ByteArrayStreamInfo as it
        // is.
        return new ByteArrayStreamInfo(contentType, imageFile);
    }

}
