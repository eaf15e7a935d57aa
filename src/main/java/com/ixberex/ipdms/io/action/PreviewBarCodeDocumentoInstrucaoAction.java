/*
 * Produces a preview PDF showing where a barcode would be stamped on a DocumentoAnexadoInstrucao
 * file. The barcodelocation parameter must name a PageLocation. The parent action then resolves
 * the file by tmpfile or by nc and vc, applying the access check on the nc route.
 * pdfBarCodeService stamps a fixed test value at that location.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;
import com.ixberex.ipdms.utils.pdf.offset.PageLocation;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class PreviewBarCodeDocumentoInstrucaoAction extends
		GetDocumentoInstrucaoFileAction {

	/**
	 * @see PreviewBarCodeDocumentoAssociacaoAction
	 */
	@Override
	protected File getDownloadFile(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String barCodeLocation = request.getParameter("barcodelocation");
		// Both a missing and an empty location are rejected before any file is looked up.
		if (StringUtils.isEmpty(barCodeLocation)) {
			throw new NullableFieldFromRequestException("barcodelocation");
		}
		// valueOf matches the exact constant name only and throws IllegalArgumentException for
		// anything else.
		PageLocation pageLocation = PageLocation.valueOf(barCodeLocation);
		if (pageLocation == null) {
			throw new IllegalArgumentException(
					"bar code location enum has invalid value: "
							+ barCodeLocation);
		}

		// Resolves the file through the documento instrucao lookups, including the access check
		// when nc is used.
		File file = super.getDownloadFile(request, response);
		PDFBarCodeService service = (PDFBarCodeService) SpringAppContext.getBeanByName("pdfBarCodeService");

		// The preview carries placeholder text, so only the barcode's position on the page is
		// meaningful.
		File previewFile = service.previewCode(file, "BarCode test value",
				new OffSet(pageLocation));

		return previewFile;
	}

}
