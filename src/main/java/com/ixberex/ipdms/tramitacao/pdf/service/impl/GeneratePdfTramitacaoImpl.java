/*
 * Turns an object into a finished PDF in a fixed order. A generator writes the XSL-FO file, Apache
 * FOP renders it into a new temporary PDF, the optional logo is stamped on page 1, a QR code is
 * added, and the file is signed when a signer was given. Subclasses supply only
 * getQrCodeFinalLink, the object-specific end of the QR link. The prefix, offsets and logo come
 * through setters and are read when toPdf runs, and offsets left unset fall back to fixed
 * defaults.
 */
package com.ixberex.ipdms.tramitacao.pdf.service.impl;

import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj;
import com.ixberex.ipdms.tramitacao.pdf.xml.service.GenerateFoXml;
import com.ixberex.ipdms.utils.barcode.BarCodeCreationException;
import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.ISignPDF;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;
import com.ixberex.ipdms.utils.pdf.offset.PageLocation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FormattingResults;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.apps.PageSequenceResults;
import org.springframework.core.io.Resource;

public abstract class GeneratePdfTramitacaoImpl<T> implements GeneratePdfFromObj<T> {

	private static final Log log = LogFactory.getLog(GeneratePdfFromNotificationImpl.class);
	
	protected IFileEngine fileEngine;
	private GenerateFoXml<T> foXmlGenerator;
	/**
	 * Null when built with the four-argument constructor, in which case signPDF does nothing.
	 */
	private final ISignPDF signPdfService;
	private Resource logoFile;
	private OffSet logoOffset;
	private final AddImageToPDF addImageToPDFService;
	private PDFBarCodeService barCodeService;
	
	/**
	 * Set only through setQrCodePrefix; compileQrCodeLink puts it in front of every QR link.
	 */
	private String qrCodePrefix;
	private OffSet qrCodeOffSet;
	/**
	 * Template holding an ${id} token, set by the subclass constructors and read by their
	 * getQrCodeFinalLink.
	 */
	private String qrCodeLink;
	
	/**
	 * Builds an unsigned generator; qrCodeLink, the prefix, the logo and the offsets stay null
	 * until their setters run.
	 */
	public GeneratePdfTramitacaoImpl(IFileEngine fileEngine, GenerateFoXml<T> foXmlGenerator, PDFBarCodeService barCodeService, AddImageToPDF addImageToPDFService) {
		this.fileEngine = fileEngine;
		this.barCodeService = barCodeService;
		this.foXmlGenerator = foXmlGenerator;
		this.addImageToPDFService = addImageToPDFService;
		signPdfService = null;
	}
	
	public GeneratePdfTramitacaoImpl(IFileEngine fileEngine, GenerateFoXml<T> foXmlGenerator, PDFBarCodeService barCodeService, AddImageToPDF addImageToPDFService, ISignPDF signPdfService) {
		this.fileEngine = fileEngine;
		this.barCodeService = barCodeService;
		this.foXmlGenerator = foXmlGenerator;
		this.addImageToPDFService = addImageToPDFService;
		this.signPdfService = signPdfService;
	}
	
	/**
	 * Protected so a subclass can choose another destination; toPdf renders into this file and
	 * then modifies it in place.
	 */
	protected File getOutputPdfFile() throws IOException {
		return fileEngine.createTmpFile("generated", "pdf");
	}
	
	protected abstract String getQrCodeFinalLink(T t);
	
	/**
	 * The returned file is the same temporary file that was rendered, stamped and signed in place;
	 * an exception from any step stops the remaining ones.
	 */
	@Override
	public File toPdf(T t) throws Exception{
		File foxml = foXmlGenerator.getFoXml(t);
		File tmpPdfFile = getOutputPdfFile();
		convertFOXmlIntoPdf(foxml, tmpPdfFile);
		addImagesAndSign(t, tmpPdfFile);
		return tmpPdfFile;
	}
	
	/**
	 * Adds the images and QRCode to the PDF generated and signs it.
	 * @param t
	 * @param pdf
	 * @throws Exception 
	 */
	protected void addImagesAndSign(T t, File pdf) throws Exception {
		// Images go in after FOP has written the file, and signing comes last so the logo and QR
		// code are already part of the signed file.
		addImageToPDF(pdf);
		addQrCodeToPDF(t, pdf);
		signPDF(pdf);
	}

	private void addImageToPDF(File pdf) throws IllegalArgumentException,
			IOException {
		if (logoFile != null){
			// Adicionar o logo
			OffSet offset = logoOffset;
			// Without a configured offset, the logo sits at upper-left with values 30 and 170.
			if (offset == null)
				offset = new OffSet(PageLocation.UPPER_LEFT, 30, 170);
			log.debug("Adding Logo Image " + logoFile + " to PDF " + pdf.getAbsolutePath() + " in " + offset);
			// Only page 1 receives the logo, which is read from the resource on every call.
			addImageToPDFService.add(pdf, ImageIO.read(logoFile.getFile()), 1, offset);
		}
	}

	private void addQrCodeToPDF(T t, File pdf)
			throws BarCodeCreationException, IOException {
		OffSet offset = qrCodeOffSet;
		// Unlike the logo, the QR code is always added; its default placement is upper-right with
		// 75 and 150.
		if (offset == null)
			offset = new OffSet(PageLocation.UPPER_RIGTH, 75, 150);
		final String qrCodeLink = compileQrCodeLink(t);
		log.debug("Adding qrCode with link " + qrCodeLink + " in offset " + offset + " to pdf " + pdf.getAbsolutePath());
		barCodeService.addBarCode(pdf, qrCodeLink, offset);
	}

	/**
	 * Builds the link to the pdf, in case of ServicoOnline it returns pointing to displayServicoOnline.
	 * and in case it is from a Notification, points to notification.do2 servlet
	 * @param t
	 * @return
	 */
	private String compileQrCodeLink(T t) {
		// With prefix P and a service numbered 7, the result is P followed by
		// "/displayServicoOnline.do2?numero=7".
		return qrCodePrefix + getQrCodeFinalLink(t);
	}

	/**
	 * Requests the Signing of the pdf in method input
	 * @param pdf
	 * @throws Exception 
	 */
	private void signPDF(File pdf) throws Exception {
		log.debug("Starting to Sign the pdf " + pdf.getAbsolutePath());
		// The debug line is logged even when no signer is set and nothing is signed.
		if (signPdfService != null)
			signPdfService.sign(pdf, "");
	}

	/**
	 * Streams the FO file through an identity XSLT transform into FOP's SAX handler, which lays
	 * out the pages and writes the PDF bytes into outputPDF.
	 */
	protected void convertFOXmlIntoPdf(File fo, File outputPDF) throws Exception {
		// Step 1: Construct a FopFactory
    	FopFactory fopFactory = FopFactory.newInstance();
		// Step 2: Set up output stream.
    	OutputStream out = new FileOutputStream(outputPDF);
    	try {
    		OutputStream bout = new BufferedOutputStream(out);
            try {
                // Step 3: Construct fop with desired output format
            	FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
            	Fop fop;
                fop = fopFactory.newFop(MimeConstants.MIME_PDF, foUserAgent, out);

                // Step 4: Setup JAXP using identity transformer
                TransformerFactory factory = TransformerFactory.newInstance();
                // No stylesheet is given, so the transform copies the FO document unchanged as SAX
                // events for FOP.
                Transformer transformer = factory.newTransformer(); // identity transformer

                // Step 5: Setup input and output for XSLT transformation
                // Setup input stream
                Source src = new StreamSource(fo);

                // Resulting SAX events (the generated FO) must be piped through to FOP
                Result res = new SAXResult(fop.getDefaultHandler());

                // Step 6: Start XSLT transformation and FOP processing
                transformer.transform(src, res);
                // These results are read only for logging; page counts do not affect the returned
                // file.
                FormattingResults foResults = fop.getResults();
                java.util.List<PageSequenceResults> pageSequences = foResults.getPageSequences();
                for (Iterator<PageSequenceResults> it = pageSequences.iterator(); it.hasNext();) {
                    PageSequenceResults pageSequenceResults = it.next();
                    // Sequences whose id prints as an empty string are logged as <no id>.
                    log.debug("PageSequence "
                            + (String.valueOf(pageSequenceResults.getID()).length() > 0
                            ? pageSequenceResults.getID() : "<no id>")
                            + " generated " + pageSequenceResults.getPageCount() + " pages.");
                }
                log.info("Generated pdf with " + foResults.getPageCount() + " pages");
            }  catch(Exception e) {
            	throw e;
            } finally {
            	bout.close();
            }
    	} finally {
    		// The outer finally closes the file stream even if building the buffered stream or
    		// rendering throws, so the file handle is released.
    		out.close();
    	}
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj#setQrCodeLink(java.lang.String)
	 */
	@Override
	public void setQrCodeLink(String qrCodeLink) {
		// getQrCodeFinalLink substitutes only the ${id} token, so a template without it yields the
		// same link for every object.
		this.qrCodeLink = qrCodeLink;
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj#setLogoFile(org.springframework.core.io.Resource)
	 */
	@Override
	public void setLogoFile(Resource logoFile) {
		this.logoFile = logoFile;
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj#setLogoOffset(com.ixberex.ipdms.utils.pdf.offset.OffSet)
	 */
	@Override
	public void setLogoOffset(OffSet offset) {
		this.logoOffset = offset;
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj#setQrCodeOffset(com.ixberex.ipdms.utils.pdf.offset.OffSet)
	 */
	@Override
	public void setQrCodeOffset(OffSet qrCodeOffSet) {
		this.qrCodeOffSet = qrCodeOffSet;
		
	}

	/**
	 * @return the qrCodeLink
	 */
	protected String getQrCodeLink() {
		return qrCodeLink;
	}

	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj#setQrCodePrefix(java.lang.String)
	 */
	@Override
	public void setQrCodePrefix(String qrCodePrefix) {
		this.qrCodePrefix = qrCodePrefix;
	}
	
}
