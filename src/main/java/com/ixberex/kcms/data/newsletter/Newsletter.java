/*
 * A newsletter issue built on Conteudo: it adds an issue number, a date, an info text, four
 * Conteudo images or logos, and an ordered list of Newslettercoluna columns. Each column holds
 * sections, and each section holds articles, so toString walks the whole tree. The status is read
 * from execution dates inherited from Conteudo. Equality and hashing use only the inherited
 * getId(), so the id must be set before instances are compared or put into hashed collections.
 */
package com.ixberex.kcms.data.newsletter;

import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.util.DateUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Newsletter extends Conteudo 
{
	private final static long serialVersionUID = 1L;

	private String numero;
	/**
	 * Defaults to the moment of construction, so getDataFmt yields a date even when setData is
	 * never called.
	 */
	private Timestamp data = new Timestamp(Calendar.getInstance().getTime().getTime());
	private String informacao;
	private Conteudo logoTopo;
	private Conteudo imagemTopo;
	private Conteudo logoRodape;
	private Conteudo logoCertificacao;
	private List<Newslettercoluna> colunas = new ArrayList<Newslettercoluna>();

	
	public String toString() 
	{
		String s="NewsLetter: " + getTitulo()+"\n"+
						"Versão:\t("+getNumeroConteudo()+","+getVersaoConteudo()+")"+"\n"+
						"Colunas:\n";
		for(Newslettercoluna k : colunas){s+=k.toString();}
		return s;
	}
	
	
	public String getNumero() 
	{
		return numero;
	}
	public void setNumero(String pnumero) 
	{
		this.numero = pnumero;
	}
	public Timestamp getData() 
	{
		return data;
	}
	public String getDataFmt()
	{
		// A null date gives an empty string; otherwise the timestamp is cut down to a
		// java.sql.Date and formatted as day, month name and four-digit year.
		String s=(data == null) ? "" : DateUtils.getDataFormatada(new Date(data.getTime()),"dd MMMM yyyy");
		return s;
	}
	public void setData(Timestamp pdata) 
	{
		this.data = pdata;
	}
	public String getInformacao() 
	{
		return informacao;
	}
	public void setInformacao(String pinformacao) 
	{
		this.informacao = pinformacao;
	}
	public Conteudo getImagemTopo() 
	{
		return imagemTopo;
	}
	public void setImagemTopo(Conteudo imagemTopo)
	{
		this.imagemTopo = imagemTopo;
	}
	public Conteudo getLogoCertificacao() 
	{
		return logoCertificacao;
	}
	public void setLogoCertificacao(Conteudo logoCertificacao) 
	{
		this.logoCertificacao = logoCertificacao;
	}
	public Conteudo getLogoRodape() 
	{
		return logoRodape;
	}
	public void setLogoRodape(Conteudo logoRodape) 
	{
		this.logoRodape = logoRodape;
	}
	public Conteudo getLogoTopo() 
	{
		return logoTopo;
	}
	public void setLogoTopo(Conteudo logoTopo)
	{
		this.logoTopo = logoTopo;
	}
	
	public List<Newslettercoluna> getColunas() 
	{
		return this.colunas;
	}

	/**
	 * Replaces the list as given, without setting each column's newsletter back-reference the way
	 * addColuna does.
	 */
	public void setColunas(List<Newslettercoluna> colunas) 
	{
		this.colunas = colunas;
	}
	
	/**
	 * Keeps both sides of the relation in step: the column is appended in order and then pointed
	 * back at this newsletter.
	 */
	public void addColuna(Newslettercoluna coluna)
	{
		this.colunas.add(coluna);
		coluna.setNewsletter(this);
	}
		
	/**
	 * getStatus never returns NOVA.
	 */
	public static enum Status {NOVA,POR_PUBLICAR,PUBLICADA,ENVIADA}; 
	
	/**
	 * The end date is checked first. With both dates set the result is ENVIADA, with only a start
	 * date it is PUBLICADA, and with neither it is POR_PUBLICAR.
	 */
	public Status getStatus()
	{
		return (getDataFimExecucao() != null) ? Status.ENVIADA 
				             : (getDataInicioExecucao() != null) ? Status.PUBLICADA
				            		                           : Status.POR_PUBLICAR;	
	}
	
	/**
	 * If getId() is null, this throws NullPointerException instead of returning false, and
	 * hashCode does the same.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof Newsletter) 
		{
			Newsletter newsletter=(Newsletter)obj;
			return (getId().equals(newsletter.getId()));
		} 
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return getId().hashCode();
	}
	
}
