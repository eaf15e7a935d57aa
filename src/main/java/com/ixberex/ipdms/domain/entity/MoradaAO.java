package com.ixberex.ipdms.domain.entity;

import org.apache.commons.lang.StringUtils;

/**
 * An Angolan address: the province, municipality, commune and locality picked from the address
 * tables (by id), or a locality typed in, and the domicile.
 */
public class MoradaAO implements IMorada {

	private static final long serialVersionUID = -3694279813329311530L;

	/**
	 * A primitive long, so an address not yet saved has id 0.
	 */
	private long id;
	/**
	 * These ids refer to rows of the address tables. None of them appears in getMoradaDescription.
	 */
	private String idProvincia;
	private String idMunicipio;
	private String idComuna;
	private String idLocalidade;
	private String outraLocalidade;
	private String domicilio;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public String getIdComuna() {
		return idComuna;
	}

	public void setIdComuna(String idComuna) {
		this.idComuna = idComuna;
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

	public String getDomicilio() {
		return domicilio;
	}

	public void setDomicilio(String domicilio) {
		this.domicilio = domicilio;
	}

	/**
	 * The domicile, then the typed-in locality when there is one.
	 */
	public String getMoradaDescription() {
		// Null parts become "". For example, "Rua 1" with "Zona B" gives "Rua 1, Zona B", no
		// domicile with "Zona B" gives ", Zona B", and both empty give "".
		return StringUtils.isEmpty(getOutraLocalidade()) ? StringUtils.defaultString(getDomicilio())
				: StringUtils.defaultString(getDomicilio()) + ", " + getOutraLocalidade();
	}
}
