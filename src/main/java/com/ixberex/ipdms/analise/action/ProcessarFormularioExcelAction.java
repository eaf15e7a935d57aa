/*
 * Streams a report as a spreadsheet download: the BIRT file of the Relatorio named by "numero" is
 * located, attachment headers and the xls content type are set, and the ReportProcessor bean
 * writes the Excel output to the response stream using all request parameters.
 */
package com.ixberex.ipdms.analise.action;

import com.ixberex.ipdms.analise.relatorio.ReportProcessor;
import com.ixberex.ipdms.domain.RelatorioHelper;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.file.FileManagerFactory;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessarFormularioExcelAction extends SpringAction {

    /* contenttype apropriado do excel */
    public static final String CONTENT_TYPE_XLS = "application/xls";
    public static final String HEADER_CONTENT_DISPOSITION_NAME = "Content-disposition";
    /**
     * Marks the response as an attachment, so the browser offers it as a download under the given
     * file name instead of displaying it.
     */
    public static final String HEADER_CONTENT_DISPOSITION_VALUE =
            "attachment;filename=relatorio.xml";

    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form,
            final HttpServletRequest request, final HttpServletResponse response) throws Exception {

        final Relatorio relatorio = RelatorioHelper.getFromRequest(request, "numero");
        final File ficheiroBirt = FileManagerFactory.get(relatorio).getFile(relatorio);

        // Headers go first, because they can no longer be set once the processor starts writing
        // and the response is committed.
        response.setHeader(HEADER_CONTENT_DISPOSITION_NAME, HEADER_CONTENT_DISPOSITION_VALUE);
        response.setContentType(CONTENT_TYPE_XLS);

        getSpringUniqueBeanByType(ReportProcessor.class).processExcelReport(request,
            ficheiroBirt.getAbsolutePath(), request.getParameterMap(), response.getOutputStream());

        // Null tells Struts not to forward, because the spreadsheet has already been written to
        // the response.
        return null;
    }

}
