/*
 * Tests that PDFImagePreviewExtractorImpl renders a page as a PNG stream at the dpi mapped to each
 * ImageResolution. A two-page A4 PDF gets a red block on its second page (page 2 as add counts).
 * The extractor is given 36 dpi for LOW and 144 for HIGH. The same page is previewed with and
 * without a resolution, and then a page past the end.
 */
package com.ixberex.ipdms.integration.bdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.io.file.engine.SimpleFileEngine;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

/**
 * The preview of a document's page as a PNG, at the resolution set for each level.
 */
public class PDFImagePreviewExtractorImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPageIsPreviewedAsAPngAtTheDpiOfTheResolutionAndOnlyItsPagesAre() throws Exception {
        File pdf = folder.newFile("two-pages.pdf");
        PDDocument document = new PDDocument();
        document.addPage(new PDPage(PDPage.PAGE_SIZE_A4));
        document.addPage(new PDPage(PDPage.PAGE_SIZE_A4));
        document.save(pdf);
        document.close();
        new AddImageToPDFImpl().add(pdf, AddImageToPDFImplTest.red(100, 80), 2, new OffSet(100, 200));
        Map<ImageResolution, Integer> dpi = new EnumMap<ImageResolution, Integer>(ImageResolution.class);
        dpi.put(ImageResolution.LOW, 36);
        dpi.put(ImageResolution.HIGH, 144);
        // Both SimpleFileEngine paths point at one temporary folder, which the rule deletes after
        // the test.
        String tmp = folder.newFolder("tmp").getAbsolutePath();
        PDFImagePreviewExtractorImpl extractor = new PDFImagePreviewExtractorImpl(new SimpleFileEngine(tmp, tmp), dpi);

        // Index 1 shows the block stamped on page 2, so preview counts pages from 0. With no
        // resolution the 36 dpi of LOW applies: the 72-dpi point (150,160) becomes (75,80). At 144
        // dpi it becomes (300,320).
        BufferedImage low = ImageIO.read(extractor.preview(pdf, 1));
        BufferedImage high = ImageIO.read(extractor.preview(pdf, 1, ImageResolution.HIGH));
        assertEquals(Color.RED.getRGB(), low.getRGB(75, 80));
        assertEquals(Color.RED.getRGB(), high.getRGB(300, 320));
        // 144 / 36 = 4, so the high preview is four times as wide, within 4 pixels of rounding.
        assertEquals(4 * low.getWidth(), high.getWidth(), 4);

        // Index 2 is past the last page of a two-page document.
        try {
            extractor.preview(pdf, 2);
            fail("a third page was previewed");
        } catch (IllegalArgumentException e) {
            assertEquals("Given page does not exists in PDF. Preview unavailable", e.getMessage());
        }
    }
}
