package com.ixberex.ipdms.domain.entity;

/**
 * <p>Definição dos campos para uma morada PT</p>
 * 
 * */
public class MoradaPT implements IMorada {

	/**
	 * Needed because IMorada extends Serializable.
	 */
	private static final long serialVersionUID = 5133145060124817993L;

	/**
	 * Primitive, so the id is 0 until it is set.
	 */
	private long id;
	
	/**
	 * Código postal (parte 1)
	 */
	private String cp4;
	
	/**
	 * Código postal (parte2)
	 */
	private String cp3;
	
	/**
	 * Código postal (parte 1), quando não está em portugal
	 */
	private String cp4Outro;
	
	/**
	 * Código postal (parte2), quando não está em portugal
	 */
	private String cp3Outro;
		
	/**
	 * Localidade
	 */
	private String localidade;
	
	/**
	 * Localidade (prenchida internacionalmente)
	 */
	private String localidadeOutro;
	
	/**
	 * A rua em si
	 */
	private String morada;
	
	private String moradaOutro;

	private String lote;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	//TODO refractor
	@Override
	public String getMoradaDescription() {
		return "Refractoring...";
	}
}
