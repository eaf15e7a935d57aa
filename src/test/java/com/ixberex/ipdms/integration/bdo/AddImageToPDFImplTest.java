/*
 * Tests that AddImageToPDFImpl stamps an image onto one page of a stored PDF, and that
 * ReadImageFromPDFImpl renders that page back so the stamp can be sampled pixel by pixel. Before
 * each test a fresh one-page A4 PDF is written to a temporary folder. One test draws a red block
 * and checks pixels inside and beside it. The other passes a bad page or an offset past the page
 * edge, expects a refusal for each, and checks the file's bytes are unchanged.
 */
package com.ixberex.ipdms.integration.bdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixberex.ipdms.integration.icepdf.ReadImageFromPDFImpl;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

/**
 * Stamping an image (a signature or a QR code) on a page of a stored PDF, and reading the page
 * back as an image.
 */
public class AddImageToPDFImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File pdf;

    @Before
    public void onePageA4Pdf() throws Exception {
        // The rule gives each test its own file and deletes it afterwards, so one test's stamp
        // never shows up in another.
        pdf = folder.newFile("document.pdf");
        PDDocument document = new PDDocument();
        document.addPage(new PDPage(PDPage.PAGE_SIZE_A4));
        document.save(pdf);
        document.close();
    }

    /**
     * Fills every pixel with red, so any sampled point inside the stamp must equal Color.RED
     * exactly; the preview test reuses it.
     */
    static BufferedImage red(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        return image;
    }

    @Test
    public void theImageIsDrawnAtItsOffsetFromTheTopLeftAndReadBackFromThePage() throws Exception {
        // 100x80 at x 100, its lower edge 200 points below the top: rows 120 to 200 at 72 dpi
        new AddImageToPDFImpl().add(pdf, red(100, 80), 1, new OffSet(100, 200));

        // At one pixel per point the stamp covers columns 100 to 200 and rows 120 to 200. So
        // (150,160) lies inside it, (150,240) is 40 rows below it and (250,160) is 50 columns to
        // its right.
        BufferedImage page = new ReadImageFromPDFImpl().read(pdf, 1);
        assertEquals(Color.RED.getRGB(), page.getRGB(150, 160));
        assertEquals(Color.WHITE.getRGB(), page.getRGB(150, 240));
        assertEquals(Color.WHITE.getRGB(), page.getRGB(250, 160));
    }

    @Test
    public void aPageOrAnOffsetOutsideTheDocumentIsRefusedAndTheFileIsLeftAsItWas() throws Exception {
        // Kept so the last assertion can show that no refused call wrote anything to the file.
        byte[] before = FileUtils.readFileToByteArray(pdf);
        assertRefused(2, new OffSet(10, 10), "because the PDF document has only 1 pages");
        assertRefused(0, new OffSet(10, 10), "Invalid page number 0");
        // A4 is 595 points wide, so an x offset of 600 starts beyond the right edge.
        assertRefused(1, new OffSet(600, 10), "Offset width 600.0 is bigger than pdfPage width 595");
        assertTrue(java.util.Arrays.equals(before, FileUtils.readFileToByteArray(pdf)));
    }

    /**
     * Passes only when add throws IllegalArgumentException with the given text in its message; a
     * normal return fails with the page and offset, and any other exception escapes and fails the
     * test.
     */
    private void assertRefused(int page, OffSet offset, String message) throws Exception {
        try {
            new AddImageToPDFImpl().add(pdf, red(10, 10), page, offset);
            fail("page " + page + " " + offset + " was accepted");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
