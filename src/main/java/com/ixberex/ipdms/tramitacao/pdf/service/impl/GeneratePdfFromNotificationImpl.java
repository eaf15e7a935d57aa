/*
 * Renders a notification log entry as a PDF through the shared GeneratePdfTramitacaoImpl pipeline;
 * it only decides which notification the QR code points to.
 */
package com.ixberex.ipdms.tramitacao.pdf.service.impl;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.GenerateFoXml;
import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.ISignPDF;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;

import org.apache.commons.lang.StringUtils;

public class GeneratePdfFromNotificationImpl extends GeneratePdfTramitacaoImpl<SoLog>{

	public GeneratePdfFromNotificationImpl(IFileEngine fileEngine,
			GenerateFoXml<SoLog> foXmlGenerator,
			PDFBarCodeService barCodeService,
			AddImageToPDF addImageToPDFService, ISignPDF signPdfService) {
		super(fileEngine, foXmlGenerator, barCodeService, addImageToPDFService, signPdfService);
		// Both constructors install the same link template; the four-argument one supplies no
		// signer, so its PDFs stay unsigned.
		this.setQrCodeLink("/notification.do2?nid=${id}");
		
	}
	
	public GeneratePdfFromNotificationImpl(IFileEngine fileEngine,
			GenerateFoXml<SoLog> foXmlGenerator,
			PDFBarCodeService barCodeService,
			AddImageToPDF addImageToPDFService) {
		super(fileEngine, foXmlGenerator, barCodeService, addImageToPDFService);
		this.setQrCodeLink("/notification.do2?nid=${id}");
		
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.impl.GeneratePdfTramitacaoImpl#getQrCodeFinalLink(java.lang.Object)
	 */
	@Override
	protected String getQrCodeFinalLink(SoLog t) {
		// With nid 42 the template becomes "/notification.do2?nid=42", which compileQrCodeLink
		// then places after the configured prefix.
		return StringUtils.replace(getQrCodeLink(), "${id}", t.getNid().toString());
	}

}
