/*
 * Renders one page of a PDF to a PNG temp file with PDFBox, at the DPI the resolution map gives
 * for the requested level, and copies plain images to a temp file unchanged. Pages are zero-based,
 * and the loaded document is closed whether rendering succeeds or fails. Temp files are created
 * through the file engine and returned to the caller.
 */
package com.ixberex.ipdms.integration.pdfbox;

import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.business.pdf.PDFImagePreviewExtractor;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.utils.pdf.PDFFile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PDFImagePreviewExtractorImpl implements PDFImagePreviewExtractor {

    private static final Log log = LogFactory.getLog(PDFImagePreviewExtractorImpl.class);
    private final IFileEngine fileEngine;
    /**
     * Resolution level to DPI; a level with no entry makes the int unboxing in preview throw a
     * NullPointerException.
     */
    private final Map<ImageResolution, Integer> resolutionInDpi;

    public PDFImagePreviewExtractorImpl(IFileEngine fileEngine, Map<ImageResolution, Integer> resolutionInDpi) {
        this.fileEngine = fileEngine;
        this.resolutionInDpi = resolutionInDpi;
    }

    public File preview(File pdfFile, int page) throws IOException {
        // The two-argument form renders at LOW resolution.
        return preview(pdfFile, page, ImageResolution.LOW);
    }

    @Override
    public File preview(File pdfFile, int page, ImageResolution resolution) throws IOException {

        // Checked before loading, so a file with another extension is never opened.
        if (!PDFFile.isPDFExtension(pdfFile)) {
            throw new IllegalArgumentException("Given file is not a PDF");
        }

        StopWatch time = new StopWatch();
        time.start();

        PDDocument document = PDDocument.load(pdfFile);
        try {

            // Zero-based: for a 3-page PDF, pages 0 to 2 are valid, and 3 or -1 are rejected.
            if (page < 0 || page >= document.getNumberOfPages()) {
                throw new IllegalArgumentException("Given page does not exists in PDF. Preview unavailable");
            }

            PDPage pdfPage = (PDPage) document.getDocumentCatalog().getAllPages().get(page);
            int dpi = resolutionInDpi.get(resolution);

            BufferedImage buffImage = pdfPage.convertToImage(BufferedImage.TYPE_INT_RGB, dpi);
            File tmpPngPreviewFile = fileEngine.createTmpFile("pdfPreview","png");
            ImageIO.write(buffImage, "PNG", tmpPngPreviewFile);

            // Elapsed time covers loading, rendering and writing the PNG.
            log.info("Created Image Preview for page "+page+" of pdf "+pdfFile.getName()+" in "+time.getTime()+"ms");

            return tmpPngPreviewFile;
        } finally {
            document.close();
        }
    }

    @Override
    public File previewImage(File imageFile) throws IOException {
        // Keeps the source extension, so the copy keeps its image type.
        File tmpPreviewFile = fileEngine.createTmpFile("imagePreview",FilenameUtils.getExtension(imageFile.getName()));
        FileUtils.copyFile(imageFile,tmpPreviewFile);
        return tmpPreviewFile;
    }

}
