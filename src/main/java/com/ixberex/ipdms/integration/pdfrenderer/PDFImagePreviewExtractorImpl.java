/*
 * Renders one page of a PDF to a PNG temp file with the PDFRenderer library, and copies plain
 * images to a temp file unchanged. The PDF is memory-mapped read-only and the requested page is
 * drawn at its bounding-box size in points. The result is redrawn into an RGB BufferedImage so
 * ImageIO can write it. Page arguments are zero-based while the library counts from one, and the
 * file handle is closed whether rendering succeeds or fails.
 */
package com.ixberex.ipdms.integration.pdfrenderer;

import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.business.pdf.PDFImagePreviewExtractor;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class PDFImagePreviewExtractorImpl implements PDFImagePreviewExtractor {

    private final IFileEngine fileEngine;
    private final Map<ImageResolution,Integer> resolutionInDpi;

    /**
     * Only the two-argument constructor supplies the file engine that preview and previewImage use
     * to create temp files.
     */
    public PDFImagePreviewExtractorImpl() {
        this.fileEngine = null;
        this.resolutionInDpi = null;
    }

    public PDFImagePreviewExtractorImpl(IFileEngine fileEngine, Map<ImageResolution, Integer> resolutionInDpi) {
        this.fileEngine = fileEngine;
        this.resolutionInDpi = resolutionInDpi;
    }

    public File preview(File pdfFile, int page) throws IOException {
        return preview(pdfFile, page, ImageResolution.LOW);
    }

    @Override
    public File preview(File pdfFile, int page, ImageResolution resolution) throws IOException {

        if (!PDFFile.isPDFExtension(pdfFile)) {
            throw new IllegalArgumentException("Given file is not a PDF");
        }

        RandomAccessFile raf = new RandomAccessFile( pdfFile, "r");
        try {
        FileChannel channel = raf.getChannel();
        // Maps the whole file, from offset 0 to the channel's size, so the library reads the PDF
        // from memory.
        MappedByteBuffer buf =
                channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());

        com.sun.pdfview.PDFFile pdffile = new com.sun.pdfview.PDFFile(buf);
        // Converts the zero-based argument to the library's one-based numbering: page 0 is fetched
        // as page 1.
        if (page >= 0 && page < pdffile.getNumPages()) {
            PDFPage pdfPage = pdffile.getPage(page + 1);

            // Bounding-box sizes are in points and are truncated to whole pixels, e.g. a 612 by
            // 792 page gives a 612 by 792 image.
            Rectangle rect = new Rectangle(0, 0,
                    (int) pdfPage.getBBox().getWidth(),
                    (int) pdfPage.getBBox().getHeight());
            // Blocking until drawing finishes means the image's width and height are known when
            // toBufferedImage reads them.
            Image image = pdfPage.getImage(
                rect.width, rect.height, //width & height
                rect, // clip rect
                null, // null for the ImageObserver
                true, // fill background with white
                true  // block until drawing is done
            );

            File tmpPngPreviewFile = fileEngine.createTmpFile("pdfPreview","png");
            ImageIO.write(toBufferedImage(image),"PNG", tmpPngPreviewFile);
            return tmpPngPreviewFile;
        }

        // Reached only when the page is out of range; a valid page returns inside the block above.
        throw new IllegalArgumentException("Given page does not exists in PDF. Preview unavailable");
        } finally {
            raf.close();
        }
    }

    /**
     * Copies the rendered image onto an RGB canvas of the same size, as ImageIO needs a
     * RenderedImage; it depends on the image being fully drawn, since getWidth(null) returns -1
     * while the size is still unknown.
     */
    private static BufferedImage toBufferedImage(Image src) {
        int w = src.getWidth(null);
        int h = src.getHeight(null);
        int type = BufferedImage.TYPE_INT_RGB;
        BufferedImage dest = new BufferedImage(w, h, type);
        Graphics2D g2 = dest.createGraphics();
        g2.drawImage(src, 0, 0, null);
        g2.dispose();
        return dest;
    }

    @Override
    public File previewImage(File imageFile) throws IOException {
        File tmpPreviewFile = fileEngine.createTmpFile("imagePreview",FilenameUtils.getExtension(imageFile.getName()));
        FileUtils.copyFile(imageFile,tmpPreviewFile);
        return tmpPreviewFile;
    }

}
