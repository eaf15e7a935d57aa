/*
 * Places a Conteudo inside a Newsletterseccao, together with a show-image flag, an image position
 * and an order number. Identity is the section plus ordemartigo, not the content. Two placements
 * at the same order in the same section are therefore equal even when they point at different
 * content.
 */
package com.ixberex.kcms.data.newsletter;

import com.ixberex.kcms.data.conteudo.Conteudo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Newsletterartigo implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Newsletterseccao seccao;
	private Conteudo conteudo;
	private String mostraimagem;
	private String posicaoimagem;
	private int ordemartigo;
	
	public Newsletterartigo()
	{
		
	}
	
	/**
	 * Dereferences conteudo, so this throws NullPointerException until setConteudo has been
	 * called.
	 */
	public String toString()
	{
		String s=	"\t\t\t"+"Conteudo:\t"+this.conteudo.getNumeroConteudo()+"-"+this.conteudo.getTitulo()+"\n"+
					"\t\t\t"+"Imagem: \t"+this.mostraimagem+"\n"+	
					"\t\t\t"+"Posição:\t"+this.posicaoimagem+"\n";
		return s;
	}
	
	public Newsletterseccao getSeccao() 
	{
		return seccao;
	}

	public void setSeccao(Newsletterseccao seccao) 
	{
		this.seccao = seccao;
	}

	public String getMostraimagem() 
	{
		return mostraimagem;
	}
	public void setMostraimagem(String pmostraimagem) 
	{
		this.mostraimagem = pmostraimagem;
	}
	public String getPosicaoimagem() 
	{
		return posicaoimagem;
	}
	public void setPosicaoimagem(String pposicaoimagem) 
	{
		this.posicaoimagem = pposicaoimagem;
	}
	public Conteudo getConteudo() 
	{
		return conteudo;
	}

	public void setConteudo(Conteudo conteudo) 
	{
		this.conteudo = conteudo;
	}

	/**
	 * Section equality itself compares column and ordem, so the article key chains up to the
	 * newsletter id. Changing seccao or ordemartigo after insertion into a hashed set changes the
	 * hash.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Newsletterartigo)) return false;
		
		Newsletterartigo artigo=(Newsletterartigo)obj;
		
		EqualsBuilder builder = new EqualsBuilder();	
		builder.append(this.getSeccao(), artigo.getSeccao());
		builder.append(this.ordemartigo, artigo.ordemartigo);
		return builder.isEquals();
	}
	
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();	
		builder.append(this.getSeccao());
		builder.append(this.ordemartigo);
		return builder.toHashCode();
	}

	public int getOrdemartigo() 
	{
		return ordemartigo;
	}

	public void setOrdemartigo(int ordemartigo) 
	{
		this.ordemartigo = ordemartigo;
	}

}
