/*
 * Serializable data holder that adds sixteen instance fields to what ConteudoDTO carries, from
 * text and numeric codes to a Calendar, a Boolean flag, an array of ColOrganicaFuncaoDTO entries
 * and one OrganicaDTO. Each getter returns its field as stored and each setter overwrites it with
 * no check, so no field depends on another and setters can be called in any order. Any field left
 * unset reads as null.
 */
package com.ixberex.ipdms.services.entity.dto.colaborador;

import com.ixberex.ipdms.services.entity.dto.organica.ColOrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

import java.util.Calendar;

public class ColaboradorDTO extends ConteudoDTO {
	/**
	 * Fixed serialVersionUID keeps Java serialization accepting streams written by this class
	 * while its fields stay compatible; change it only when older streams must be rejected.
	 */
	private static final long serialVersionUID = 9094800809475170421L;

	/**
	 * Stored as the caller's Calendar reference, not a copy, so changing that Calendar after
	 * setting it also changes this DTO.
	 */
	private Calendar dataNascimento;
	private String numeroBi;
	private String cae;
	private String numeroFiscal;
	private String tipo;
	/**
	 * Boxed Integer fields stay null until set, so unboxing one into an int before then throws
	 * NullPointerException.
	 */
	private Integer concelho;
	private Integer freguesia;
	private Integer numeroConteudoExterno;
	/**
	 * Boolean wrapper with three states: true, false, and null when never set; callers must handle
	 * null before unboxing.
	 */
	private Boolean analista;
	
	private String titulo; 
	private String resposta;
	private String tipoEntidade;
	private String localidadeCP;
	private String contactoPref;
	
	/**
	 * The array is stored and returned by reference with no copy, so element edits made through
	 * either side show in this DTO; it can also be null, which differs from an empty array.
	 */
	private ColOrganicaFuncaoDTO[] permissoes;
	private OrganicaDTO organicaPrincipal;
	
	public Calendar getDataNascimento() {
		return dataNascimento;
	}
	public void setDataNascimento(Calendar dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
	public String getNumeroBi() {
		return numeroBi;
	}
	public void setNumeroBi(String numeroBi) {
		this.numeroBi = numeroBi;
	}
	public String getCae() {
		return cae;
	}
	public void setCae(String cae) {
		this.cae = cae;
	}
	public String getNumeroFiscal() {
		return numeroFiscal;
	}
	public void setNumeroFiscal(String numeroFiscal) {
		this.numeroFiscal = numeroFiscal;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public Integer getConcelho() {
		return concelho;
	}
	public void setConcelho(Integer concelho) {
		this.concelho = concelho;
	}
	public Integer getFreguesia() {
		return freguesia;
	}
	public void setFreguesia(Integer freguesia) {
		this.freguesia = freguesia;
	}
	public Integer getNumeroConteudoExterno() {
		return numeroConteudoExterno;
	}
	public void setNumeroConteudoExterno(Integer numeroConteudoExterno) {
		this.numeroConteudoExterno = numeroConteudoExterno;
	}
	public Boolean getAnalista() {
		return analista;
	}
	public void setAnalista(Boolean analista) {
		this.analista = analista;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getResposta() {
		return resposta;
	}
	public void setResposta(String resposta) {
		this.resposta = resposta;
	}
	public String getTipoEntidade() {
		return tipoEntidade;
	}
	public void setTipoEntidade(String tipoEntidade) {
		this.tipoEntidade = tipoEntidade;
	}
	public String getLocalidadeCP() {
		return localidadeCP;
	}
	public void setLocalidadeCP(String localidadeCP) {
		this.localidadeCP = localidadeCP;
	}
	public String getContactoPref() {
		return contactoPref;
	}
	public void setContactoPref(String contactoPref) {
		this.contactoPref = contactoPref;
	}
	public ColOrganicaFuncaoDTO[] getPermissoes() {
		return permissoes;
	}
	public void setPermissoes(ColOrganicaFuncaoDTO[] permissoes) {
		this.permissoes = permissoes;
	}
	public OrganicaDTO getOrganicaPrincipal() {
		return organicaPrincipal;
	}
	public void setOrganicaPrincipal(OrganicaDTO organicaPrincipal) {
		this.organicaPrincipal = organicaPrincipal;
	}
	
	
}
