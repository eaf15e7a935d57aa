/*
 * Binds a Conteudo to an Estrutura, with a publicated marker and an ordered list of
 * ConteudoEstruturaLn lines that each carry their own Estrutura. duplicate builds a deep copy of
 * the structure and lines whose back-references point at the copy. Equality and hashing rest on
 * conteudo alone.
 */
package com.ixberex.kcms.persistence.data.estrutura;

import com.ixberex.kcms.data.conteudo.Conteudo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ConteudoEstrutura implements Serializable {
	public static final long serialVersionUID = 1281278172814L;
	
	private Conteudo conteudo;
	
	private Estrutura estrutura;

	private String publicated;
	
	/**
	 * The copy gets a fresh Conteudo rather than this one's, a copy of estrutura without its
	 * numero, and copies of the lines that point at the copy. publicated stays null, and estrutura
	 * must be non-null.
	 */
	public ConteudoEstrutura duplicate(){
		ConteudoEstrutura ce = new ConteudoEstrutura();
		
		ce.setConteudo(new Conteudo());
		ce.setEstrutura(estrutura.duplicate());

		// Lines go into the copy's list in the same order, and each keeps its ordem, so positions
		// carry over.
		for (ConteudoEstruturaLn cn : getLinhas()){
			ce.getLinhas().add(cn.duplicate(ce));
		}
		
		return ce;
	
	}

	/**
	 * setLinhas stores the caller's list itself, so later changes to that list show up here.
	 */
	private List<ConteudoEstruturaLn> linhas = new ArrayList<ConteudoEstruturaLn>();


	
	public List<ConteudoEstruturaLn> getLinhas() {
		return linhas;
	}

	public void setLinhas(List<ConteudoEstruturaLn> linhas) {
		this.linhas = linhas;
	}

	/**
	 * Two nulls count as equal through EqualsBuilder; estrutura, publicated and linhas play no
	 * part.
	 */
	public boolean equals(Object obj) {
		if( obj instanceof ConteudoEstrutura ) {
			ConteudoEstrutura cn = (ConteudoEstrutura)obj;

			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.getConteudo(), cn.getConteudo());
	        
			return builder.isEquals();
		}
		return false;
	}
	
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();		
		builder.append(this.getConteudo());
		return builder.toHashCode();
	}


	public Estrutura getEstrutura() {
		return estrutura;
	}

	public void setEstrutura(Estrutura estrutura) {
		this.estrutura = estrutura;
	}



	public String getPublicated() {
		return publicated;
	}

	public void setPublicated(String publicated) {
		this.publicated = publicated;
	}
	public Conteudo getConteudo() {
		return conteudo;
	}



	public void setConteudo(Conteudo conteudo) {
		this.conteudo = conteudo;
	}


	

}
