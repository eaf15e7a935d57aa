/*
 * Holds the per-language text of a Conteudo: title, subtitle and short and long descriptions.
 * Identity is the owning Conteudo plus numerolingua alone. Both equals and hashCode use only that
 * pair, so two entries for the same content and language are equal whatever their texts.
 */
package com.ixberex.kcms.data;

import com.ixberex.kcms.data.conteudo.Conteudo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Conteudolingua implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Conteudo
	 */
	private Conteudo conteudo;

	/**
	 * Número da Lingua
	 */
	private Integer numerolingua;

	/**
	 * Tìtulo do Conteúdo.
	 */
	private String tituloconteudo;

	/**
	 * Sub-Titulo
	 */
	private String subtitulo;

	/**
	 * Descrição curta do conteúdo
	 */
	private String descricaocurtaconteudo;

	/**
	 * Descrição Comprida
	 */
	private String descricaocomprida;

	/**
	 * Descrição comprida do conteúdo
	 */
	private Integer descricaocompridaconteudo;

	public Conteudo getConteudo() {
		return conteudo;
	}

	public void setConteudo(Conteudo conteudo) {
		this.conteudo = conteudo;
	}

	public Integer getNumerolingua() {
		return numerolingua;
	}

	public void setNumerolingua(Integer pnumerolingua) {
		numerolingua = pnumerolingua;
	}

	public String getTituloconteudo() {
		return tituloconteudo;
	}

	public void setTituloconteudo(String ptituloconteudo) {
		this.tituloconteudo = ptituloconteudo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public void setSubtitulo(String psubtitulo) {
		subtitulo = psubtitulo;
	}

	public String getDescricaocurtaconteudo() {
		return descricaocurtaconteudo;
	}

	public void setDescricaocurtaconteudo(String pdescricaocurtaconteudo) {
		descricaocurtaconteudo = pdescricaocurtaconteudo;
	}

	public String getDescricaocomprida() {
		return descricaocomprida;
	}

	public void setDescricaocomprida(String descricaocomprida) {
		this.descricaocomprida = descricaocomprida;
	}

	@Deprecated
	public Integer getDescricaocompridaconteudo() {
		return descricaocompridaconteudo;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false; subclass instances are
		// accepted as well.
		if (obj instanceof Conteudolingua) {
			Conteudolingua conteudoLingua = (Conteudolingua) obj;
			EqualsBuilder builder = new EqualsBuilder();
			// Only conteudo and numerolingua are compared, with conteudo compared by Conteudo's
			// own equals; titles and descriptions are ignored.
			builder.append(this.getConteudo(), conteudoLingua.getConteudo());
			// EqualsBuilder treats a null numerolingua on both sides as equal.
			builder.append(this.getNumerolingua(), conteudoLingua.getNumerolingua());
			return builder.isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal objects hash alike. Changing either
		// field while the object sits in a hash-based set or map would leave it under a stale
		// hash.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.getConteudo());
		builder.append(this.getNumerolingua());
		return builder.toHashCode();
	}

}
