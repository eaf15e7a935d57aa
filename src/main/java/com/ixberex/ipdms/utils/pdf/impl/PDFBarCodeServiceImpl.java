/*
 * Stamps barcodes onto PDF files and reads them back, with every read and write using page 1.
 * Writing turns the text into an image through the barcode factory and passes that image to the
 * image-adding service along with an offset. Reading pulls an image from the page and asks the
 * same factory to decode it. A preview runs the same write on the file returned by the file engine
 * helper's createTmpFile, so the given PDF is not passed to the writer.
 */
package com.ixberex.ipdms.utils.pdf.impl;

import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.helper.FileEngineHelper;
import com.ixberex.ipdms.utils.barcode.BarCodeCreationException;
import com.ixberex.ipdms.utils.barcode.BarCodeDecodeException;
import com.ixberex.ipdms.utils.barcode.BarCodeFactory;
import com.ixberex.ipdms.utils.barcode.BarCodeNotFoundException;
import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.ipdms.utils.pdf.ReadImageFromPDF;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFBarCodeServiceImpl implements PDFBarCodeService {

    /**
     * Both the image writer and the reader use this page, so hasBarCode looks where addBarCode
     * placed the code.
     */
    private static final int DEFAULT_PAGE = 1;

    private final BarCodeFactory barCodeFactory;
    private final ReadImageFromPDF getImageService;
    private final AddImageToPDF addImageService;
    private final FileEngineHelper fileEngineHelper;

    public PDFBarCodeServiceImpl(IFileEngine fileEngine,
            BarCodeFactory barCodeFactory, AddImageToPDF addImageService,
            ReadImageFromPDF getImageService) {

        // The engine is held only inside the helper, and getFileEngine returns it through that
        // helper.
        this.fileEngineHelper = new FileEngineHelper(fileEngine);
        this.barCodeFactory = barCodeFactory;
        this.addImageService = addImageService;
        this.getImageService = getImageService;
    }

    public void addBarCode(File pdfFile, String codeText, OffSet offset)
            throws BarCodeCreationException, IllegalArgumentException,
            IOException {

	BufferedImage barCodeImg = barCodeFactory.produceCode(codeText);

	addImageService.add(pdfFile, barCodeImg, DEFAULT_PAGE, offset);

    }

    public File previewCode(File pdfFile, String codeText, OffSet offset)
            throws BarCodeCreationException, IOException {

	// The barcode goes into the file from createTmpFile, and that file is returned to the caller;
	// nothing here deletes it.
	File tmpFile = fileEngineHelper.createTmpFile(pdfFile);

	addBarCode(tmpFile, codeText, offset);

	return tmpFile;

    }

    public String readBarCode(File pdfFile) throws IllegalArgumentException,
            IOException, BarCodeNotFoundException, BarCodeDecodeException {
	BufferedImage read = getImageService.read(pdfFile, DEFAULT_PAGE);
	return barCodeFactory.getCodeText(read);
    }

    /**
     * Only BarCodeNotFoundException yields false; decode and IO failures still propagate, so an
     * unreadable barcode is not reported as absent.
     */
    public boolean hasBarCode(File pdfFile) throws BarCodeDecodeException,
            IOException {
	try {
	    readBarCode(pdfFile);
	} catch (BarCodeNotFoundException e) {
	    return false;
	}
	return true;
    }

    public BarCodeFactory getBarCodeFactory() {
	return barCodeFactory;
    }

    public IFileEngine getFileEngine() {
	return fileEngineHelper.getFileEngine();
    }
}
