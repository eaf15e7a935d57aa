/*
 * Turns text into QR code images and reads QR code text back from images using the ZXing library.
 * produceCode encodes with the instance's QRCodeWriter at the configured width and height and
 * renders the bit matrix as a BufferedImage. getCodeText converts the image to black and white and
 * decodes it with the instance's QRCodeReader. Failures are wrapped in the barcode exception
 * types, and an image with no code is reported apart from other decode errors.
 */
package com.ixberex.ipdms.integration.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.Writer;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixberex.ipdms.utils.barcode.BarCodeCreationException;
import com.ixberex.ipdms.utils.barcode.BarCodeDecodeException;
import com.ixberex.ipdms.utils.barcode.BarCodeFactory;
import com.ixberex.ipdms.utils.barcode.BarCodeNotFoundException;

import java.awt.image.BufferedImage;

public class QRCodeFactory implements BarCodeFactory {

    /**
     * Edge length in pixels for both width and height until the setters change them.
     */
    private static final int DEFAULT_SIZE = 120;
    private final Writer writer = new QRCodeWriter();
    private final Reader reader = new QRCodeReader();

    /**
     * Read on each produceCode call, so a change affects only codes produced afterwards.
     */
    private int codeImageHeight = DEFAULT_SIZE;
    private int codeImageWidth = DEFAULT_SIZE;

    @Override
    public BufferedImage produceCode(String value)
            throws BarCodeCreationException {
        try {
            // Width and height are passed to ZXing as the requested output size in pixels.
            BitMatrix matrix = writer.encode(value, BarcodeFormat.QR_CODE,
                    codeImageWidth, codeImageHeight);
            return MatrixToImageWriter.toBufferedImage(matrix);

        } catch (Exception e) {
            // Any encoding failure, including a runtime one, is wrapped together with the input
            // value and this class.
            throw new BarCodeCreationException(value, QRCodeFactory.class, e);
        }

    }

    @Override
    public String getCodeText(BufferedImage barCode)
            throws BarCodeDecodeException {
        try {

            // HybridBinarizer turns the image's luminance into black and white using local
            // thresholds before the reader looks for a code.
            LuminanceSource source = new BufferedImageLuminanceSource(barCode);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result = reader.decode(bitmap);

            return result.getText();
        } catch (NotFoundException e) {
            // Caught before the general case, so an image with no QR code gives
            // BarCodeNotFoundException instead of a decode error.
            throw new BarCodeNotFoundException();
        } catch (Exception e) {
            // Other failures, such as checksum or format errors, are wrapped together with the
            // image that failed.
            throw new BarCodeDecodeException(barCode, QRCodeFactory.class, e);
        }
    }

    public int getCodeImageHeight() {
        return codeImageHeight;
    }

    public void setCodeImageHeight(int codeImageHeight) {
        this.codeImageHeight = codeImageHeight;
    }

    public int getCodeImageWidth() {
        return codeImageWidth;
    }

    public void setCodeImageWidth(int codeImageWidth) {
        this.codeImageWidth = codeImageWidth;
    }

}
