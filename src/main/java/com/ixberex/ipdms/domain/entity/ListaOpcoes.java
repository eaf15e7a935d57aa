/*
 * Persistent list of options for a form dropdown. It holds a title, description, external id,
 * acronym and active flag, owns a set of Opcao entries, and may link to a Variante, a Processo and
 * an Etapa. New instances start active, and options are added through addOpcao, which creates the
 * set on first use. Equality and hashing defer to SimplePersistentObject once the type matches,
 * and lists sort by id.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.ixberex.ipdms.services.export.xstream.ConteudoRelationObjectXmlConverter;
import com.ixberex.ipdms.services.export.xstream.VersionableEntityRelationConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 
 * Representa uma lista de opções usada numa dropdown de formulários. 
 *
 */
public class ListaOpcoes extends SimplePersistentObject implements Comparable<ListaOpcoes> {
	
	private static final long serialVersionUID = 429294045471889383L;
	
	private String titulo;
	
	private String descricao;

	private String idExterno;
	
	//TODO devia ser único
	private String sigla;
		
	/**
	 * Left out of XStream export, so an exported list carries no options.
	 */
	@XStreamOmitField
	private Set<Opcao> opcoes;
	
	private boolean activo;
	
	//relations
	@XStreamConverter(ConteudoRelationObjectXmlConverter.class)
	private Variante varianteAssociada;

	/**
	 * Like varianteAssociada above, this relation and etapaAssociada are written by XStream
	 * through the named converter instead of field-by-field serialization.
	 */
	@XStreamConverter(VersionableEntityRelationConverter.class)
	private Processo processoAssociado;

	@XStreamConverter(VersionableEntityRelationConverter.class)
	private Etapa etapaAssociada;

	/**
	 * A new list is active unless setActivo(false) is called later.
	 */
	public ListaOpcoes() {
		// cria a lista activa por defeito
		setActivo(true);
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public Set<Opcao> getOpcoes() {
		return opcoes;
	}

	public void setOpcoes(Set<Opcao> opcao) {
		this.opcoes = opcao;
	}
	
	
	public boolean getActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	// --- variante

	public Variante getVarianteAssociada() {
		return varianteAssociada;
	}

	public void setVarianteAssociada(Variante varianteAssociada) {
		this.varianteAssociada = varianteAssociada;
	}

	// --- processo

	public Processo getProcessoAssociado() {
		return processoAssociado;
	}

	public void setProcessoAssociado(Processo processoAssociado) {
		this.processoAssociado = processoAssociado;
	}

	// --- etapa

	public Etapa getEtapaAssociada() {
		return etapaAssociada;
	}

	public void setEtapaAssociada(Etapa etapaAssociada) {
		this.etapaAssociada = etapaAssociada;
	}

	/**
	 * Creates the HashSet lazily, so opcoes stays null until the first option is added; the set
	 * ignores an option that is already present by Opcao's equals.
	 */
	public void addOpcao(Opcao opcao) {
		if (this.opcoes == null)
			this.opcoes = new HashSet<Opcao>();

		this.opcoes.add(opcao);
	}

	/**
	 * ListaOpcoes não tem um número de conteúdo próprio; devolve o id da lista.
	 */
	public long getNumeroConteudo() {
		return getId();
	}

	@Override
	public int compareTo(ListaOpcoes outro) {
		// Orders by id ascending from the sign of the difference: ids 3 and 5 give -2, so id 3
		// comes first.
		return (int)(this.getId()-outro.getId());
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ListaOpcoes) 
		{
			// The type check comes first, so only another ListaOpcoes can be equal; the rest of
			// the comparison is inherited.
			return super.equals(obj);
		}
		return false;
	}
	@Override
	public int hashCode() 
	{
		return super.hashCode();
	}
	
	@Override
	public String toString() 
	{
		// Only title and description are printed, so options and relations are not touched.
		ToStringBuilder stringBuilder = new ToStringBuilder(this);
		stringBuilder.append("titulo", this.getTitulo()).append("descricao",
				this.getDescricao());
		return stringBuilder.toString();
	}
	
	

}
