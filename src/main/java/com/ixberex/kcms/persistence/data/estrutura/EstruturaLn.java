/*
 * One field of an Estrutura: a physical column, label, type code, size, mask, list number, and
 * flags and a default held as strings. A line's identity is its owning structure plus ordem, and
 * the owner is compared by numero. tipos pairs type codes with their display labels.
 */
package com.ixberex.kcms.persistence.data.estrutura;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EstruturaLn implements Serializable {
	public static final long serialVersionUID = 1281278172813L;

	/**
	 * Codes and labels alternate: an even index holds a code such as "ST", and the next odd index
	 * holds its label, here "String". The 14 entries make 7 pairs.
	 */
	public static String[] tipos = new String[] { "ST", "String", "DT",
		"DateTime", "IT", "Integer", "BL", "Sim/Não", "CL", "Lista de Escolha",
		"ML", "Lista Escolha Multipla", "FM", "Múltiplos Ficheiros" };

	private Estrutura estrutura;

	private Integer ordem;

	private String nome;

	private String colunaFisica;

	private String rotulo;

	private String tipo;

	private Integer tamanho;

	private String mascara;

	private Integer numeroLista;
	
	private String nulos;
	
	private String escondido;

	private String selecionavel;

	private String validator;

	private String primarykey;
	
	private String defaultvalue;
	
	/**
	 * Copies every field except colunaFisica, which stays null, and points the copy at e. It does
	 * not add the copy to e's list; Estrutura.duplicate does that itself.
	 */
	public EstruturaLn duplicate(Estrutura e) {
		EstruturaLn en = new EstruturaLn();

		en.estrutura = e;
		en.ordem = ordem;
		en.nome = nome;
		en.rotulo = rotulo;
		en.tipo = tipo;
		en.tamanho = tamanho;
		en.mascara = mascara;
		en.numeroLista = numeroLista;
		en.nulos = nulos;
		en.escondido = escondido;
		en.selecionavel = selecionavel;
		en.validator = validator;
		en.primarykey = primarykey;
		en.defaultvalue = defaultvalue;

		return en;
	}

	/**
	 * Through EqualsBuilder, two null estruturas are equal. A null on only one side is unequal.
	 * Otherwise Estrutura.equals decides, so lines of two distinct unsaved structures never match,
	 * while lines of the same unsaved instance match on ordem.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof EstruturaLn) {
			EstruturaLn outra = (EstruturaLn) obj;

			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.getEstrutura(), outra.getEstrutura());
			builder.append(this.getOrdem(), outra.getOrdem());

			return builder.isEquals();
		}
		return false;
	}

	/**
	 * The estrutura hash covers only numero, not its lines, so it cannot recurse. Because it
	 * changes once the owner gets a numero, lines held in hash collections must be reinserted
	 * after that.
	 */
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.getOrdem());
		builder.append(this.getEstrutura());
		return builder.toHashCode();
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getColunaFisica() {
		return colunaFisica;
	}

	public void setColunaFisica(String colunaFisica) {
		this.colunaFisica = colunaFisica;
	}

	public String getRotulo() {
		return rotulo;
	}

	public void setRotulo(String rotulo) {
		this.rotulo = rotulo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getTamanho() {
		return tamanho;
	}

	public void setTamanho(Integer tamanho) {
		this.tamanho = tamanho;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	public Integer getNumeroLista() {
		return numeroLista;
	}

	public void setNumeroLista(Integer numeroLista) {
		this.numeroLista = numeroLista;
	}

	public Estrutura getEstrutura() {
		return estrutura;
	}

	public void setEstrutura(Estrutura estrutura) {
		this.estrutura = estrutura;
	}

	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}

	public String getNulos() {
		return nulos;
	}

	public void setNulos(String nulos) {
		this.nulos = nulos;
	}

	public String getEscondido() {
		return escondido;
	}
	public void setEscondido(String escondido) {
		this.escondido = escondido;
	}

	public String getSelecionavel() {
		return selecionavel;
	}

	public void setSelecionavel(String selecionavel) {
		this.selecionavel = selecionavel;
	}
	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}

	public String getPrimarykey() {
		return primarykey;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

}
