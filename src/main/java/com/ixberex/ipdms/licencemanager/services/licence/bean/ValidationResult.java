/*
 * Holds the outcome of validating a licence: two integrity flags, the exception that stopped
 * validation if any, the licence XML text, and the client and per-product results. Instances come
 * only from valueOf, for a failure, or ok, for success; the XML text and the client and product
 * results are attached afterwards through setters. isResultValid combines every part, so it needs
 * the client and product results set whenever both flags are true.
 */
package com.ixberex.ipdms.licencemanager.services.licence.bean;

import com.ixberex.ipdms.licencemanager.services.licence.exception.LicenceIntegrityException;
import com.ixberex.ipdms.licencemanager.services.licence.exception.LoadLicenceXMLException;
import com.ixberex.ipdms.licencemanager.services.licence.exception.ValidationException;

import java.util.List;

/**
 * Bean que contem o resultado da validacao total do processo de validacao  e da execucao completa em caso de sucesso
 *
 */
public class ValidationResult {


	/**
	 * Este metodo constroi o objeto de acordo com o tipo de exception.
	 * a exception é preenchida.
	 *
	 * @param exception
	 */
	public static ValidationResult valueOf(ValidationException exception) {

		// A load failure means the XML could not be read, so the DOM flag is false while the
		// signature flag stays true; for example, valueOf(new LoadLicenceXMLException(cause))
		// gives (false, true).
		if (exception instanceof LoadLicenceXMLException) {
			return new ValidationResult(false, true, exception);
		} else if (exception instanceof LicenceIntegrityException) {
			// An integrity failure leaves the DOM flag true and marks the signature invalid.
			return new ValidationResult(true, false, exception);
		}

		// Any other ValidationException clears both flags.
		return new ValidationResult(false, false, exception);
	}

	/**
	 *
	 * Retorna um objeto ValidationResult declarando que o resultado eh valido
	 *
	 */
	public static ValidationResult ok() {
		return new ValidationResult(true, true, null);
	}

	/**
	 * These initial values are always overwritten by the constructor, so the flags come only from
	 * the factory methods.
	 */
	private boolean domStructureIntact = true;
	private boolean signatureValid = true;
	private final Exception exception;
	private String licenceXmlText;

	private LicenceValidationResult clientValidation;
	private List<ProductValidationResult> productValidation;

	private ValidationResult(boolean domStructureIntact, boolean signatureValid, Exception exception) {

		this.domStructureIntact = domStructureIntact;
		this.signatureValid = signatureValid;
		this.exception = exception;
	}

	public boolean isDomStructureIntact() {
		return domStructureIntact;
	}

	public boolean isSignatureValid() {
		return signatureValid;
	}


	public Exception getException() {
		return exception;
	}

	public String getLicenceXmlText() {
		return licenceXmlText;
	}

	public void setLicenceXmlText(String licenceXmlText) {
		this.licenceXmlText = licenceXmlText;
	}

	public List<ProductValidationResult> getProductValidation() {
		return productValidation;
	}

	public void setProductValidation(List<ProductValidationResult> productValidation) {
		this.productValidation = productValidation;
	}

	public LicenceValidationResult getClientValidation() {
		return clientValidation;
	}

	public void setClientValidation(LicenceValidationResult clientValidation) {
		this.clientValidation = clientValidation;
	}

	public boolean isResultValid() {
		// Short-circuits: if either flag is false, the client and product results are never read;
		// otherwise both must be non-null, and every product must be valid.
		return this.isDomStructureIntact() &&  this.isSignatureValid() && this.getClientValidation().isValid() && isProductsValid();
	}

	private boolean isProductsValid() {

		for (ProductValidationResult p : this.getProductValidation()) {
			if (!p.isValid()) {
				return false;
			}
		}

		return true;
	}
}
