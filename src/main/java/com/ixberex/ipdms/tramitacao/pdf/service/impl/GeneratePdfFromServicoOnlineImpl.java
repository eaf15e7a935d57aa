/*
 * Renders an online service as a PDF through the shared GeneratePdfTramitacaoImpl pipeline,
 * pointing the QR code at that service's display page.
 */
package com.ixberex.ipdms.tramitacao.pdf.service.impl;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.GenerateFoXml;
import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.ISignPDF;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;

import org.apache.commons.lang.StringUtils;

public class GeneratePdfFromServicoOnlineImpl extends GeneratePdfTramitacaoImpl<ServicoOnline>{

	public GeneratePdfFromServicoOnlineImpl(IFileEngine fileEngine,
			GenerateFoXml<ServicoOnline> foXmlGenerator,
			PDFBarCodeService barCodeService,
			AddImageToPDF addImageToPDFService, ISignPDF signPdfService) {
		super(fileEngine, foXmlGenerator, barCodeService, addImageToPDFService, signPdfService);
		// Both constructors set the same link template; only the five-argument one supplies a
		// signer, so PDFs from the other stay unsigned.
		this.setQrCodeLink("/displayServicoOnline.do2?numero=${id}");
		
	}

	public GeneratePdfFromServicoOnlineImpl(IFileEngine fileEngine,
											GenerateFoXml<ServicoOnline> foXmlGenerator,
											PDFBarCodeService barCodeService,
											AddImageToPDF addImageToPDFService) {
		super(fileEngine, foXmlGenerator, barCodeService, addImageToPDFService);
		this.setQrCodeLink("/displayServicoOnline.do2?numero=${id}");

	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.impl.GeneratePdfTramitacaoImpl#getQrCodeFinalLink(java.lang.Object)
	 */
	@Override
	protected String getQrCodeFinalLink(ServicoOnline t) {
		// For numeroConteudo 7 this yields "/displayServicoOnline.do2?numero=7"; compileQrCodeLink
		// then prefixes it with the configured qrCodePrefix.
		return StringUtils.replace(getQrCodeLink(), "${id}", t.getNumeroConteudo().toString());
	}

}
