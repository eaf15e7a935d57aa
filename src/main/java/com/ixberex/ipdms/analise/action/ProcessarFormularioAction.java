/*
 * Renders a report straight into the HTTP response: the Relatorio named by "numero" gives the BIRT
 * file, the response encoding is forced to UTF-8, and the ReportProcessor bean receives the file
 * path, all request parameters, the output stream and two configuration values read by the keys
 * BIRTIMG and HOMEDIR.
 */
package com.ixberex.ipdms.analise.action;

import com.ixberex.ipdms.analise.relatorio.ReportProcessor;
import com.ixberex.ipdms.domain.RelatorioHelper;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessarFormularioAction extends SpringAction {

    private static final String CHAR_ENCODING = "UTF-8";

    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form,
        final HttpServletRequest request, final HttpServletResponse response) throws IOException {

        final String BIRTIMAGES = "BIRTIMG";
        final String HOMEDIR = "HOMEDIR";

        final Relatorio relatorio = RelatorioHelper.getFromRequest(request, "numero");
        final File ficheiroBirt = FileManagerFactory.get(relatorio).getFile(relatorio);

        // The encoding is set before the output stream is obtained and written, since it cannot
        // change once the response is committed.
        if (!response.getCharacterEncoding().equals(CHAR_ENCODING)) {
            response.setCharacterEncoding(CHAR_ENCODING);
        }

        getSpringUniqueBeanByType(ReportProcessor.class).processReport(request,
            ficheiroBirt.getAbsolutePath(), request.getParameterMap(),
            response.getOutputStream(),
            ConfigEntryHelper.getStringValue(BIRTIMAGES),
            ConfigEntryHelper.getStringValue(HOMEDIR));

        // Null tells Struts not to forward, because the report has already been written to the
        // response.
        return null;
    }
}
