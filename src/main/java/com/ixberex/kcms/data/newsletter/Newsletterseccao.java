/*
 * A named, ordered section within one column that holds its articles in list order. Identity is
 * the owning column plus ordem, which in turn rests on the column number and the newsletter id. An
 * article's key therefore chains article, section, column and newsletter, and any change along
 * that chain changes the hash of everything below it.
 */
package com.ixberex.kcms.data.newsletter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Newsletterseccao implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Newslettercoluna coluna;
	private String nome;
	private int ordem;
	private List<Newsletterartigo> artigos = new ArrayList<Newsletterartigo>();
	
	public String toString()
	{
		String s="\t\tOrdem:\t" + ordem + "\n"+
				 "\t\tNome:\t" + nome +"\n"+
                 "\t\tArtigos:\n";
		for(Newsletterartigo art : artigos) s+=art.toString();
		return s;
	}
	
	public Newslettercoluna getColuna() 
	{
		return this.coluna;
	}

	public void setColuna(Newslettercoluna coluna) 
	{
		this.coluna = coluna;
	}

	public String getNome() 
	{
		return this.nome;
	}

	public void setNome(String nome) 
	{
		this.nome = nome;
	}

	/**
	 * Index-based access that throws IndexOutOfBoundsException when pos is negative or not less
	 * than the list size.
	 */
	public Newsletterartigo getArtigo(int pos)
	{
		return artigos.get(pos);
	}
	
	public List<Newsletterartigo> getArtigos() 
	{
		return artigos;
	}

	public void setArtigos(List<Newsletterartigo> artigos) 
	{
		this.artigos = artigos;
	}
	
	/**
	 * The name is left out, so two sections at the same order in the same column are equal
	 * whatever their names.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Newsletterseccao)) return false;
		
		Newsletterseccao seccao=(Newsletterseccao)obj;
		
		EqualsBuilder builder = new EqualsBuilder();	
		builder.append(this.coluna, seccao.coluna);
		builder.append(this.ordem, seccao.ordem);
		return builder.isEquals();
	}
	
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();	
		builder.append(this.coluna);
		builder.append(this.ordem);
		return builder.toHashCode();
	}

	public int getOrdem() 
	{
		return ordem;
	}

	public void setOrdem(int ordem) 
	{
		this.ordem = ordem;
	}
}
