/*
 * validate parses the file into one DOM and checks its root and signature, then reads that same
 * DOM for the client data and the products. A failure before the client check goes to refused,
 * which logs it when verbose is set and turns the exception into the result. Problems found later
 * never refuse the licence; they become warnings on the client or product beans inside an ok
 * result. The verbose flag is the only instance state, and every helper is static.
 */
package com.ixberex.ipdms.licencemanager.services.licence.impl;

import com.ixberex.ipdms.licencemanager.domain.LicenceType;
import com.ixberex.ipdms.licencemanager.services.commons.LicenceXMLTags;
import com.ixberex.ipdms.licencemanager.services.licence.ILicenceValidationService;
import com.ixberex.ipdms.licencemanager.services.licence.bean.LicenceValidationResult;
import com.ixberex.ipdms.licencemanager.services.licence.bean.ProductValidationResult;
import com.ixberex.ipdms.licencemanager.services.licence.bean.ValidationResult;
import com.ixberex.ipdms.licencemanager.services.licence.exception.LicenceIntegrityException;
import com.ixberex.ipdms.licencemanager.services.licence.exception.LoadLicenceXMLException;
import com.ixberex.ipdms.licencemanager.services.licence.exception.ValidationException;
import com.ixberex.ipdms.licencemanager.util.DateUtils;
import com.ixberex.ipdms.licencemanager.util.MacAddressHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Validates a licence file in order: its XML structure, its XML signature, then the client data
 * and each product. The signature is checked against the public key of the program's own
 * certificate, the class path resource CERTIFICATE_RESOURCE; none ships, so no licence passes.
 */
public class LicenceValidationService implements ILicenceValidationService {

	/**
	 * The class path resource of the X.509 certificate (PEM or DER) whose public key signs the licences.
	 */
	public static final String CERTIFICATE_RESOURCE = "/com/ixberex/ipdms/licencemanager/licence.cer";

	private static final Log log = LogFactory.getLog(LicenceValidationService.class);

	private final boolean verbose;

	/**
	 * @param verbose whether each refused licence file is logged with the cause of its refusal
	 */
	public LicenceValidationService(boolean verbose) {
		this.verbose = verbose;
	}

	public ValidationResult validate(File licenceFile) {

		Document document;
		String licenceXmlText;
		try {
			document = load(licenceFile);
			verifySignature(document);
			// The raw file text is read only once the signature holds, in the encoding the parser
			// reported, and is handed back in the result.
			licenceXmlText = FileUtils.readFileToString(licenceFile, document.getInputEncoding());
		} catch (IOException e) {
			// Only readFileToString can throw IOException here, since load wraps its own, so it is
			// reported as a load failure like a parse error.
			return refused(licenceFile, new LoadLicenceXMLException(e));
		} catch (ValidationException e) {
			return refused(licenceFile, e);
		}

		// Client and products are only read from a licence whose signature holds.
		ValidationResult result = ValidationResult.ok();
		result.setLicenceXmlText(licenceXmlText);
		result.setClientValidation(validateClient(document.getDocumentElement()));
		result.setProductValidation(validateProducts(document.getDocumentElement()));
		return result;
	}

	private ValidationResult refused(File licenceFile, ValidationException e) {

		if (this.verbose) {
			log.warn("Licence file " + licenceFile.getAbsolutePath() + " refused", e);
		}
		return ValidationResult.valueOf(e);
	}

	private static Document load(File licenceFile) throws LoadLicenceXMLException {

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// XML signatures are only found and checked in a namespace-aware DOM.
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(licenceFile);
			// getTagName gives the qualified name, so in this namespace-aware DOM a root written
			// with a prefix, such as x:Licence, is refused too.
			String root = document.getDocumentElement().getTagName();
			if (!LicenceXMLTags.Licence.name().equals(root)) {
				throw new LoadLicenceXMLException(new SAXException("The root element is " + root + ", not "
						+ LicenceXMLTags.Licence));
			}
			return document;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new LoadLicenceXMLException(e);
		}
	}

	private static void verifySignature(Document document) throws LicenceIntegrityException {

		// Signature elements are matched by namespace and local name at any depth, and only the
		// first in document order is checked.
		NodeList signatures = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		if (signatures.getLength() == 0) {
			throw new LicenceIntegrityException(Collections.singletonList("The licence is not signed"));
		}

		try {
			// The key comes from the program's certificate only; a key that the signature carries is not trusted.
			DOMValidateContext context = new DOMValidateContext(loadPublicKey(), signatures.item(0));
			XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
			// validate checks the signature value and every reference. When it fails, each part is
			// checked again on its own so the exception names what broke.
			if (!signature.validate(context)) {
				List<String> messages = new ArrayList<>();
				if (!signature.getSignatureValue().validate(context)) {
					messages.add("The signature does not match the public key of the licence certificate");
				}
				for (Object o : signature.getSignedInfo().getReferences()) {
					Reference reference = (Reference) o;
					if (!reference.validate(context)) {
						messages.add("The content signed as '" + reference.getURI() + "' was changed");
					}
				}
				throw new LicenceIntegrityException(messages);
			}
		} catch (IOException | GeneralSecurityException | MarshalException | XMLSignatureException e) {
			// Crypto, parsing and I/O failures, including a certificate resource absent from the
			// class path, become integrity failures and refuse the licence.
			throw new LicenceIntegrityException(e);
		}
	}

	private static PublicKey loadPublicKey() throws IOException, GeneralSecurityException {

		// The leading slash resolves the path from the class path root. The certificate is read
		// again on every call, and the stream is closed by the try-with-resources.
		try (InputStream in = LicenceValidationService.class.getResourceAsStream(CERTIFICATE_RESOURCE)) {
			if (in == null) {
				throw new GeneralSecurityException("The licence certificate resource " + CERTIFICATE_RESOURCE
						+ " is missing from the class path");
			}
			return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
		}
	}

	private static LicenceValidationResult validateClient(Element licence) {

		LicenceValidationResult client = new LicenceValidationResult();
		DateUtils dates = DateUtils.getDefault();

		// text returns an empty string for a missing element, so a missing Organization reaches
		// the isEmpty check instead of throwing.
		client.setClientName(text(licence, LicenceXMLTags.Organization));
		if (client.getClientName().isEmpty()) {
			client.addValidationWarning("The licence names no organization");
		}

		client.setMacAddress(text(licence, LicenceXMLTags.InstallationMacAddress));
		try {
			if (!isServerMacAddress(client.getMacAddress())) {
				client.addValidationWarning("The licence is for the installation with MAC address '"
						+ client.getMacAddress() + "', not for this server");
			}
		} catch (RuntimeException e) {
			// A runtime failure while reading this server's addresses becomes a warning, so the
			// rest of the client data is still read.
			client.addValidationWarning("The MAC addresses of this server can't be read: " + e.getMessage());
		}

		String licenceType = text(licence, LicenceXMLTags.LicenceType);
		try {
			// A missing LicenceType reaches valueOf as the empty string, which matches no
			// constant, so it gets the unknown-type warning.
			client.setLicenceType(LicenceType.valueOf(licenceType));
		} catch (IllegalArgumentException e) {
			client.addValidationWarning("Unknown licence type '" + licenceType + "'");
		}

		String creationDate = text(licence, LicenceXMLTags.LicenceCreationDate);
		try {
			// Only IllegalArgumentException from toCalendar becomes a warning; any other exception
			// thrown there propagates out of validate.
			client.setCreationDate(dates.toCalendar(creationDate));
		} catch (IllegalArgumentException e) {
			client.addValidationWarning("Unreadable licence creation date '" + creationDate + "'");
		}

		// The session limit is stored unchecked, as the text found, and may be empty.
		client.setMaxNumberOfSessions(text(licence, LicenceXMLTags.MaxNumberOfSessions));
		return client;
	}

	/**
	 * Compares the hexadecimal digits only, so 00-1A-2B-3C-4D-5E and 00:1a:2b:3c:4d:5e are the same.
	 */
	private static boolean isServerMacAddress(String macAddress) {

		// Example: '00-1a-2b-3c-4d-5e' becomes '001A2B3C4D5E'. %02X prints a negative byte as its
		// unsigned value, so the bytes 0x00 0x1A 0x2B 0x3C 0x4D 0x5E give the same string.
		String wanted = macAddress.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
		for (byte[] mac : MacAddressHelper.getServerMacAddresses()) {
			StringBuilder hex = new StringBuilder();
			for (byte b : mac) {
				hex.append(String.format("%02X", b));
			}
			// An empty licence address never matches, and no address matches when the server
			// reports none, so both cases end in the not-this-server warning.
			if (!wanted.isEmpty() && wanted.equals(hex.toString())) {
				return true;
			}
		}
		return false;
	}

	private static List<ProductValidationResult> validateProducts(Element licence) {

		List<ProductValidationResult> products = new ArrayList<>();
		DateUtils dates = DateUtils.getDefault();
		// One instant is taken for all products, so every product is judged against the same now.
		Calendar now = Calendar.getInstance();

		// The search reaches every depth below the root and returns Product elements in document
		// order.
		NodeList nodes = licence.getElementsByTagName(LicenceXMLTags.Product.name());
		for (int i = 0; i < nodes.getLength(); i++) {
			Element product = (Element) nodes.item(i);
			ProductValidationResult result = new ProductValidationResult(text(product, LicenceXMLTags.ProductName));
			String beginDate = text(product, LicenceXMLTags.BeginDate);
			String expirationDate = text(product, LicenceXMLTags.ExpirationDate);
			try {
				// A begin date equal to now passes; only a begin date still in the future gives a
				// warning.
				if (now.before(dates.toCalendar(beginDate))) {
					result.addValidationWarning("The licence of " + result.getName() + " begins on " + beginDate);
				}
				// The product stays licensed through the whole of its expiration day.
				Calendar expiration = dates.toCalendar(expirationDate);
				expiration.add(Calendar.DAY_OF_MONTH, 1);
				// The product warns once now is at or after the expiration date moved one day
				// forward.
				if (!now.before(expiration)) {
					result.addValidationWarning("The licence of " + result.getName() + " expired on " + expirationDate);
				}
			} catch (IllegalArgumentException e) {
				// An unreadable date skips the checks after it for this product. A begin warning
				// that was already added stays alongside this one.
				result.addValidationWarning("Unreadable dates for " + result.getName() + ": '" + beginDate + "', '"
						+ expirationDate + "'");
			}
			products.add(result);
		}
		return products;
	}

	/**
	 * @return the trimmed text of the first element named by the tag under parent, empty when there
	 *         is none
	 */
	private static String text(Element parent, LicenceXMLTags tag) {

		NodeList nodes = parent.getElementsByTagName(tag.name());
		// The lookup reaches any depth, so the first match in document order wins. A null text
		// content also trims to empty.
		return nodes.getLength() == 0 ? "" : StringUtils.trimToEmpty(nodes.item(0).getTextContent());
	}
}
