package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.domain.business.DocumentLoader;
import com.ixberex.ipdms.domain.business.DocumentSaver;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

/**
 * Facade to contain all the business logic regarding managing PDF and Word documents
 */
public final class DocumentManager {

    /**
     * Creates a loader for the document of the given ServicoOnline.
     */
    public DocumentLoader getDocumentLoader(ServicoOnline servicoOnline) {
        // Every call builds a new loader. Nothing is cached per ServicoOnline.
        return new DocumentLoader(servicoOnline);
    }

    /**
     * Creates a saver for the document of the given ServicoOnline.
     *
     * @param servicoOnline the servicoOnline containing the document
     * @param info          the certificate information
     * @param pdfConverter  to be used to convert the document to a pdf
     */
    public DocumentSaver getDocumentSaver(ServicoOnline servicoOnline, CertificateInfo info,
                                          IPDFConverter pdfConverter) {
        // Every call builds a new saver. The converter passed in is the one this saver uses.
        return new DocumentSaver(servicoOnline, info, pdfConverter);
    }

    /**
     * Created eagerly when the class loads. Together with the private constructor, this makes the
     * instance the only one.
     */
    private static DocumentManager manager = new DocumentManager();

    public static DocumentManager getInstance() {
        return manager;
    }

    private DocumentManager() {
    }
}
