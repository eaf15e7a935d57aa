/*
 * Serves a PDF download for the SoLog entry chosen by the nid request parameter. The Spring beans
 * are looked up once in initializeSpringBeans. On each request, getStreamInfo loads the entry,
 * names the download etapa<nid>.pdf, sets the QR-code prefix from the server URL, and returns the
 * generated file for the base action to stream.
 */
package com.ixberex.ipdms.comum.action.tarefa.pdf;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDownloadAction;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;
import com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj;
import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.ipdms.utils.ResponseUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DownloadNotificationPdfAction extends SpringDownloadAction {

	private ISoLogRepository repository;
	private GeneratePdfFromObj<SoLog> generatePdfService;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		repository = (ISoLogRepository) beanHelper.getBeanByName("soLogRepository");
		generatePdfService = (GeneratePdfFromObj<SoLog>) beanHelper.getBeanByName("generatePdfFromSoLogService");
	}

	@Override
	protected StreamInfo getStreamInfo(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// NumberUtils.toInt gives 0 for a missing or non-numeric nid, so such a request is looked
		// up as nid 0 and fails below if no entry has that number.
		int nid = NumberUtils.toInt(request.getParameter("nid"));
		SoLog solog = repository.getByNid(nid);
		if (solog == null) {
			throw new NullPointerException("No solog entry found for nid " + nid);
		}
		
		ResponseUtils.setDownloadedFileName(response, "etapa" + nid + ".pdf");
		// The prefix is set before toPdf so that the QR code in the generated PDF uses this
		// request's server path.
		generatePdfService.setQrCodePrefix(RequestUtils.getServerUrlPath(request));
		File pdf = generatePdfService.toPdf(solog);
				
		return new FileStreamInfo(ResponseUtils.getContentType(""), pdf);
	}
}
