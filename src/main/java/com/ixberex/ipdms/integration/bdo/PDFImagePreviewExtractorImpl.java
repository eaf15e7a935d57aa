/*
 * Renders one page of a PDF file to a PNG in a temporary file, at a dots-per-inch value looked up
 * from the resolution that is asked for. Image files are not rendered; they are copied as they are
 * to a temporary file. Each call creates a new temporary file through the file engine.
 */
package com.ixberex.ipdms.integration.bdo;

import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.business.pdf.PDFImagePreviewExtractor;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.utils.pdf.PDFFile;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFParser;
import org.faceless.pdf2.PDFReader;
import org.faceless.pdf2.PagePainter;

public class PDFImagePreviewExtractorImpl implements PDFImagePreviewExtractor {
    private final IFileEngine fileEngine;
    /**
     * Gives the dots per inch for each resolution level; every resolution passed to preview needs
     * an entry here, because the looked-up value is unboxed to an int.
     */
    private final Map<ImageResolution, Integer> resolutionInDpi;

    public PDFImagePreviewExtractorImpl(IFileEngine fileEngine,
                                        Map<ImageResolution, Integer> resolutionInDpi) {
        this.fileEngine = fileEngine;
        this.resolutionInDpi = resolutionInDpi;
    }

    /**
     * Renders the given page in low resolution.
     */
    public File preview(File pdfFile, int page) throws IOException {
        return preview(pdfFile, page, ImageResolution.LOW);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public File preview(File pdfFile, int page, ImageResolution resolution) throws IOException {
        // The check looks only at the file name's extension, not at the file's content.
        if (!PDFFile.isPDFExtension(pdfFile)) {
            throw new IllegalArgumentException("Given file is not a PDF");
        }
        PDF pdf = new PDF(new PDFReader(pdfFile));
        // Pages here are 0-based, unlike the 1-based numbers used when adding an image: a 3-page
        // PDF accepts 0, 1 and 2.
        if (page < 0 || page >= pdf.getNumberOfPages()) {
            throw new IllegalArgumentException("Given page does not exists in PDF. Preview unavailable");
        }
        PDFParser parser = new PDFParser(pdf);
        ColorModel cm = PDFParser.RGB; // create an RGB image, or GRAYSCALE for greyscale, or BITMAP for black&white
        int dpi = resolutionInDpi.get(resolution);
        PagePainter painter = parser.getPagePainter(page);
        BufferedImage image = painter.getImage(dpi, cm);

        File tmpPngPreviewFile = fileEngine.createTmpFile("pdfPreview",
            "png");
        ImageIO.write(image, "PNG", tmpPngPreviewFile);
        return tmpPngPreviewFile;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public File previewImage(File imageFile) throws IOException {
        // The copy keeps the original extension, so callers get a separate file of the same type
        // that they can change or delete without touching the source.
        File tmpPreviewFile = fileEngine.createTmpFile("imagePreview",
            FilenameUtils.getExtension(imageFile.getName()));
        FileUtils.copyFile(imageFile, tmpPreviewFile);
        return tmpPreviewFile;
    }
}
