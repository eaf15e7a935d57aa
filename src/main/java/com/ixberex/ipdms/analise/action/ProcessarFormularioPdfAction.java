/*
 * Streams a report as PDF: the Relatorio named by "numero" gives the BIRT file, the content type
 * is set to application/pdf, and the ReportProcessor bean writes the PDF to the response stream,
 * also given all request parameters and the configured HOMEDIR value.
 */
package com.ixberex.ipdms.analise.action;

import com.ixberex.ipdms.analise.relatorio.ReportProcessor;
import com.ixberex.ipdms.domain.RelatorioHelper;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessarFormularioPdfAction extends SpringAction {

    /* contenttype apropriado do pdf */
    public static final String CONTENT_TYPE_PDF = "application/pdf";

    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form,
            final HttpServletRequest request, final HttpServletResponse response) throws Exception {

        final String HOMEDIR = "HOMEDIR";

        final Relatorio relatorio = RelatorioHelper.getFromRequest(request, "numero");
        final File ficheiroBirt = FileManagerFactory.get(relatorio).getFile(relatorio);

        // The content type must be set before the processor writes, as it cannot change after the
        // response is committed.
        response.setContentType(CONTENT_TYPE_PDF);

        getSpringUniqueBeanByType(ReportProcessor.class).processPdfReport(request,
            ficheiroBirt.getAbsolutePath(), request.getParameterMap(),
            response.getOutputStream(), ConfigEntryHelper.getStringValue(HOMEDIR));

        // No forward follows: the PDF bytes are the whole response.
        return null;
    }
}
