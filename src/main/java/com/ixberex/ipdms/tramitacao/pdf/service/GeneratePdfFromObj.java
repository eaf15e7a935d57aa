/*
 * Contract for turning an object into a PDF file, with setters for the QR code link, prefix and
 * offset, and for the logo image and offset.
 */
package com.ixberex.ipdms.tramitacao.pdf.service;

import com.ixberex.ipdms.utils.pdf.offset.OffSet;

import java.io.File;

import org.springframework.core.io.Resource;

public interface GeneratePdfFromObj<T> {

	File toPdf(T t) throws Exception;
	void setQrCodeLink(String qrCodeLink);
	void setQrCodePrefix(String qrCodeService);
	void setLogoFile(Resource logoFile);
	void setLogoOffset(OffSet offset);
	void setQrCodeOffset(OffSet qrCodeOffSet);
	
}
