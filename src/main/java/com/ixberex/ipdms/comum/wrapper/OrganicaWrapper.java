/*
 * Holds two strings, beja_siglaorganica_beja and siglaorganica, set once by the constructor and
 * exposed only through getters, with no setters.
 */
package com.ixberex.ipdms.comum.wrapper;

public class OrganicaWrapper {
	private String beja_siglaorganica_beja;
	private String siglaorganica;
	
	public OrganicaWrapper(String beja_siglaorganica_beja, String siglaorganica) {
		super();
		this.beja_siglaorganica_beja = beja_siglaorganica_beja;
		this.siglaorganica = siglaorganica;
	}
	
	public String getBeja_siglaorganica_beja() {
		return beja_siglaorganica_beja;
	}

	public String getSiglaorganica() {
		return siglaorganica;
	}
	
}
