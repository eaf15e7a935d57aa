package com.ixberex.ipdms.domain.business.documento;

import java.io.File;

/**
 * Result of a preview, either a standalone image or one page of a PDF.
 */
public class PreviewResult {

    private boolean imageFile;
    private File tmpPdf;
    private File previewImage;
    private int page;
    private int numberOfPages;
    private String name;

    /**
     * Correspondente a um ficheiro de imagem
     * @param previewImage imagem de preview
     */
    public PreviewResult(final File previewImage) {
        // Image results leave tmpPdf null and page and numberOfPages at 0.
        this.imageFile = true;
        this.previewImage = previewImage;
    }

    /**
     * Correspondente a uma página de um documento pdf
     * @param tmpPdf
     * @param previewImage
     * @param page
     * @param numberOfPages
     */
    public PreviewResult(final File tmpPdf, final File previewImage, final int page, final int numberOfPages) {
        // PDF page results always set imageFile to false, and name stays null until setName is
        // called.
        this.imageFile = false;
        this.tmpPdf = tmpPdf;
        this.previewImage = previewImage;
        this.page = page;
        this.numberOfPages = numberOfPages;
    }

    /**
     * @return Ficheiro correspondente ao documento pdf
     */
    public File getTmpPdf() {
        // Null for image results.
        return tmpPdf;
    }

    /**
     * @return Ficheiro correspondente à imagem de preview
     */
    public File getPreviewImage() {
        return previewImage;
    }

    /**
     * @return Página do documento
     */
    public int getPage() {
        // Zero for image results; for PDF results it is whatever value the caller passed.
        return page;
    }

    /**
     * @return Numero Total de Páginas do documentos
     */
    public int getNumberOfPages() {
        return numberOfPages;
    }

    /**
     * @return true se o resultado é um ficheiro de imagem
     */
    public boolean isImageFile() {
        return imageFile;
    }

    /**
     * @return Nome do ficheiro
     */
    public String getName() {
        return name;
    }

    /**
     * @param name valor a atribuir ao nome do ficheiro
     */
    public void setName(final String name) {
        this.name = name;
    }

}
