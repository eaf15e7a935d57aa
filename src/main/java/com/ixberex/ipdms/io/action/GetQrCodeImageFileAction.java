/*
 * Serves QR code images held in the temporary area of the file engine that the pdfBarCodeService
 * bean uses. setServlet fetches that engine from the Spring web context when Struts attaches the
 * servlet, so it must run before any download. getDownloadFile then reads the qrCodeFilename
 * parameter, requires a bare file name, and reads that file from temporary storage.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionServlet;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class GetQrCodeImageFileAction extends DownloadAction {

    /**
     * Set in setServlet and null until then.
     */
    private IFileEngine qrImagesFileEngine;

    @Override
    public void setServlet(ActionServlet servlet) {
        PDFBarCodeService qrCodeService = (PDFBarCodeService) WebApplicationContextUtils.getWebApplicationContext(servlet.getServletContext()).getBean("pdfBarCodeService");
        qrImagesFileEngine = qrCodeService.getFileEngine();
    }

    @Override
    protected File getDownloadFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String qrCodeFileName = request.getParameter("qrCodeFilename");

        // Both a missing and an empty parameter are rejected.
        if (StringUtils.isEmpty(qrCodeFileName)) {
            throw new NullableFieldFromRequestException("qrCodeFilename");
        }

        // Accepts only bare names such as "code.png"; "../x" or "a\b" are refused.
        if (!isPlainFileName(qrCodeFileName)) {
            throw new IllegalArgumentException("qrCodeFilename has invalid value: " + qrCodeFileName);
        }

        return qrImagesFileEngine.readTmpFile(qrCodeFileName);
    }

    /**
     * True only when the name equals its own last path element, has no slash or backslash, and is
     * not "." or "..".
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName()) && name.indexOf('/') < 0
                && name.indexOf('\\') < 0 && !".".equals(name) && !"..".equals(name);
    }

}
