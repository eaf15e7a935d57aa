/*
 * Streams a PDF for the latest ServicoOnline whose number comes from the servicoOnlineId
 * parameter. The repository and a PdfFromServicoOnlineFactory are fetched from Spring at setup. On
 * each request the factory picks a generator for the loaded record, and that generator's toPdf
 * output is returned as the download, named processo<id>.pdf.
 */
package com.ixberex.ipdms.comum.action.tarefa.pdf;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDownloadAction;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.tramitacao.pdf.service.PdfFromServicoOnlineFactory;
import com.ixberex.ipdms.utils.ResponseUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DownloadServicoOnlinePdfAction extends SpringDownloadAction {

	private IServicoOnlineRepository repository;
	private PdfFromServicoOnlineFactory pdfGeneratorFactory;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		repository = (IServicoOnlineRepository) beanHelper.getBeanByName("servicoOnlineRepository");
		pdfGeneratorFactory = (PdfFromServicoOnlineFactory) beanHelper.getUniqueBeanByType(PdfFromServicoOnlineFactory.class);
	}

	@Override
	protected StreamInfo getStreamInfo(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// A missing or non-numeric servicoOnlineId becomes 0 through NumberUtils.toInt, and a null
		// lookup result ends the request with the exception below.
		int soId = NumberUtils.toInt(request.getParameter("servicoOnlineId"));
		ServicoOnline so = repository.getLatest(soId);
		if (so == null) {
			throw new NullPointerException("No ServicoOnline found for numero " + soId);
		}
		
		ResponseUtils.setDownloadedFileName(response, "processo" + soId + ".pdf");
		// The generator is obtained from the factory for this specific record before toPdf is
		// called on the same record.
		return new FileStreamInfo(ResponseUtils.getContentType(""), pdfGeneratorFactory.get(so).toPdf(so));
	}
}
