/*
 * Defines a structure: a name, a physical table, a validator and ordered field lines (EstruturaLn)
 * that point back to it. addLinha links both sides. setLinhas and direct edits to getLinhas set no
 * back-reference. duplicate yields a copy with no numero.
 */
package com.ixberex.kcms.persistence.data.estrutura;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Structure definition; identity is numero alone, so an unsaved instance with null numero hashes
 * but equals only itself.
 */
public class Estrutura implements Serializable {
	
	public static final long serialVersionUID = 1281278172812L;

	private Integer numero;

	private String nome;
	
	private String tabelaFisica;
	
	private String validator;

	/**
	 * The copy has null numero and tabelaFisica and the fixed name "Nova Estrutura". Only
	 * validator and the lines come from this instance.
	 */
	public Estrutura duplicate() {
		Estrutura e = new Estrutura();
		e.nome = "Nova Estrutura";
		e.validator = this.validator;

		// Each line copy gets the new instance as its estrutura, so nothing in the copy refers to
		// the source.
		for (EstruturaLn en : getLinhas()) {
			e.getLinhas().add(en.duplicate(e));
		}
		
		return e;
	}

	private List<EstruturaLn> linhas = new ArrayList<EstruturaLn>();

	public List<EstruturaLn> getLinhas() {
		return linhas;
	}

	public void setLinhas(List<EstruturaLn> linhas) {
		this.linhas = linhas;
	}
	
	/**
	 * Appends the line and sets its back-reference. Adding the same line twice lists it twice.
	 */
	public void addLinha(EstruturaLn linha) {
		linhas.add(linha);
		linha.setEstrutura(this);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj != null && obj instanceof Estrutura) {
			// A structure whose numero is null equals no other structure.
			Integer outroNumero = ((Estrutura) obj).getNumero();
			return outroNumero != null && outroNumero.equals(this.getNumero());
		}
		return false;
	}

	/**
	 * All structures with a null numero share one hash value. Assigning a numero changes the hash,
	 * so an instance already held in a hash set or map must be reinserted afterwards.
	 */
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
		hashCodeBuilder.append(this.getNumero());
		return hashCodeBuilder.toHashCode();
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTabelaFisica() {
		return tabelaFisica;
	}

	public void setTabelaFisica(String tabelaFisica) {
		this.tabelaFisica = tabelaFisica;
	}

	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}

}
