/*
 * Prepares a BIRT report for display. It reads the Relatorio identified by the reportId parameter,
 * fetches its stored report file, hands both to the ReportLoader bean and forwards to sucesso.
 */
package com.ixberex.ipdms.comum.action.tarefa.report;

import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.domain.RelatorioHelper;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.integration.birt.utility.ReportLoader;
import com.ixberex.ipdms.io.file.FileManagerFactory;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowReportAction extends TarefasBaseAction {

    @Override
    protected ActionForward prepare(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response)
	    throws IOException {

	Relatorio relatorio = RelatorioHelper.getFromRequest(request, "reportId");
	// fetch relatorio file
	File ficheiroBirt = FileManagerFactory.get(relatorio).getFile(relatorio);

	// The same parameter name, reportId, is passed to the loader along with the request and the
	// file. Any exception thrown here propagates and skips the sucesso forward.
	getSpringUniqueBeanByType(ReportLoader.class).loadReport(request, "reportId", ficheiroBirt);

	return mapping.findForward("sucesso");
    }

}
