/*
 * Adds six string fields to MoradaFormBean, each stored and returned as given, with no validation
 * and no link between them.
 */
package com.ixberex.ipdms.comum.formbean;

public class MoradaAOFormBean extends MoradaFormBean {
	private static final long serialVersionUID = 1L;
	
	private String idProvincia;
	private String idMunicipio;
	private String idLocalidade;
	/**
	 * Kept apart from idLocalidade, and neither setter clears the other. Both can therefore hold
	 * values at the same time, and the caller decides which one applies.
	 */
	private String outraLocalidade;
	private String idComuna;
	private String domicilio;
	
	public String getIdProvincia() {
		return idProvincia;
	}
	public void setIdProvincia(String idProvincia) {
		this.idProvincia = idProvincia;
	}
	public String getIdMunicipio() {
		return idMunicipio;
	}
	public void setIdMunicipio(String idMunicipio) {
		this.idMunicipio = idMunicipio;
	}
	public String getIdLocalidade() {
		return idLocalidade;
	}
	public void setIdLocalidade(String idLocalidade) {
		this.idLocalidade = idLocalidade;
	}
	public String getOutraLocalidade() {
		return outraLocalidade;
	}
	public void setOutraLocalidade(String outraLocalidade) {
		this.outraLocalidade = outraLocalidade;
	}
	public String getIdComuna() {
		return idComuna;
	}
	public void setIdComuna(String idComuna) {
		this.idComuna = idComuna;
	}
	public String getDomicilio() {
		return domicilio;
	}
	public void setDomicilio(String domicilio) {
		this.domicilio = domicilio;
	}
}
