/*
 * Extends MoradaFormBean with string fields in pairs: cp4, cp3, localidade and morada each have an
 * "Outro" counterpart, and lote stands alone. Each setter stores its value unchanged and never
 * touches its counterpart. A base value and its Outro value can therefore both be set, and
 * choosing between them is left to the caller.
 */
package com.ixberex.ipdms.comum.formbean;

public class MoradaPTFormBean extends MoradaFormBean {
	private static final long serialVersionUID = 3051323218034436095L;
	
	/**
	 * cp4 and cp3 are held as two separate strings. Nothing here checks their length or digits, or
	 * joins them into one value.
	 */
	private String cp4;
	private String cp3;
	private String cp4Outro;
	private String cp3Outro;
	private String localidade;
	private String localidadeOutro;
	private String morada;
	private String moradaOutro;
	private String lote;

	/**
	 * Only calls super(). Every field of this class starts as null.
	 */
	public MoradaPTFormBean() {
		super();
	}

	public String getCp4() {
		return cp4;
	}

	public void setCp4(String cp4) {
		this.cp4 = cp4;
	}

	public String getCp3() {
		return cp3;
	}

	public void setCp3(String cp3) {
		this.cp3 = cp3;
	}

	public String getCp4Outro() {
		return cp4Outro;
	}

	public void setCp4Outro(String cp4Outro) {
		this.cp4Outro = cp4Outro;
	}

	public String getCp3Outro() {
		return cp3Outro;
	}

	public void setCp3Outro(String cp3Outro) {
		this.cp3Outro = cp3Outro;
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		this.localidade = localidade;
	}

	public String getLocalidadeOutro() {
		return localidadeOutro;
	}

	public void setLocalidadeOutro(String localidadeOutro) {
		this.localidadeOutro = localidadeOutro;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
	}

	public String getMoradaOutro() {
		return moradaOutro;
	}

	public void setMoradaOutro(String moradaOutro) {
		this.moradaOutro = moradaOutro;
	}
	
	public String getLote() {
		return lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

}
