/*
 * A numbered column of one newsletter that holds its sections in list order. Identity is the
 * column number together with the owning newsletter, so the same number under two different
 * newsletters gives two distinct columns. toString prints the column and then each section, nested
 * one tab deeper.
 */
package com.ixberex.kcms.data.newsletter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Newslettercoluna implements Serializable
{
	public static final long serialVersionUID = 1L;

	private int coluna;
	private Newsletter newsletter;
	private List<Newsletterseccao> seccoes = new ArrayList<Newsletterseccao>();
	
	public String toString()
	{
		// An unattached column prints "Nula" in place of the newsletter's number and version.
		String s = "\tColuna:\t" + coluna + "\n"+
				   "\tNewsLetter: " + (newsletter == null ? "Nula" : newsletter.getNumeroConteudo()+"-"+newsletter.getVersaoConteudo())+"\n"+
				   "\tSecções:\n";
		for(Newsletterseccao sec : seccoes) s+=sec.toString();
		return s;
	};	
	
	public Newslettercoluna()
	{
	
	}
	
	public int getColuna()
	{
		return coluna;
	}

	public void setColuna(int pcoluna)
	{
		this.coluna = pcoluna;
	}

	public Newsletter getNewsletter()
	{
		return newsletter;
	}

	public void setNewsletter(Newsletter pnewsletter)
	{
		this.newsletter = pnewsletter;
	}

	public List<Newsletterseccao> getSeccoes()
	{
		return seccoes;
	}

	/**
	 * Replaces the list without setting each section's coluna back-reference.
	 */
	public void setSeccoes(List<Newsletterseccao> pseccoes)
	{
		this.seccoes = pseccoes;
	}

	/**
	 * The newsletter is compared through Newsletter.equals, which compares ids, and it is hashed
	 * through Newsletter.hashCode. An attached newsletter without an id therefore makes both
	 * methods throw.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Newslettercoluna)) return false;
		
		Newslettercoluna coluna=(Newslettercoluna)obj;
		
		EqualsBuilder builder = new EqualsBuilder();	
		builder.append(this.coluna, coluna.coluna);
		builder.append(this.newsletter, coluna.newsletter);
		return builder.isEquals();
	}
	
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();	
		builder.append(this.coluna);
		builder.append(this.newsletter);
		return builder.toHashCode();
	}
}
