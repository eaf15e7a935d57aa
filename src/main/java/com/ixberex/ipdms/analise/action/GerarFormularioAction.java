/*
 * Handles a request to load a report template: the Relatorio named by the "numero" request
 * parameter is resolved, its BIRT file is fetched through the file manager chosen for that report,
 * and the ReportLoader bean loads it for the request before the action forwards to "sucesso".
 */
package com.ixberex.ipdms.analise.action;

import com.ixberex.ipdms.domain.RelatorioHelper;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.integration.birt.utility.ReportLoader;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.file.FileManagerFactory;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GerarFormularioAction extends SpringAction {

    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form,
        final HttpServletRequest request, final HttpServletResponse response) throws IOException {

        final Relatorio relatorio = RelatorioHelper.getFromRequest(request, "numero");
        // The file manager is chosen per report, so the same Relatorio is passed both to pick the
        // manager and to locate its file.
        final File ficheiroBirt = FileManagerFactory.get(relatorio).getFile(relatorio);

        getSpringUniqueBeanByType(ReportLoader.class).loadReport(request, "numero", ficheiroBirt);

        return mapping.findForward("sucesso");
    }

}
