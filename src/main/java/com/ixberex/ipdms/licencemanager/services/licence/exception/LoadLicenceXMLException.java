package com.ixberex.ipdms.licencemanager.services.licence.exception;

/**
 * Falha ao carregar a estrutura XML da licenca
 *
 */
public class LoadLicenceXMLException extends ValidationException {

	private static final long serialVersionUID = -2344454907993388447L;

	/**
	 * Thrown when the licence file cannot be parsed into a DOM.
	 */
	public LoadLicenceXMLException(Throwable cause) {
		super("An error occured while loading xml dom structure of licence file", cause);
	}
}
