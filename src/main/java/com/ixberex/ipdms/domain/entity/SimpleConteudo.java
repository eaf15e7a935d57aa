/*
 * Lightweight content record identified by a content number plus version, held in the nested Id;
 * the top-level number and version accessors read and write through that Id. New records start
 * inactive ("N") and approved ("S"), with an issue timestamp from DateUtils.todaytime() taken at
 * construction. Equality and hashing come from the number and version, and the text form adds the
 * title.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.util.DateUtils;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class SimpleConteudo{
	/**
	 * Created eagerly so the delegating accessors never see a null id; no setter replaces it, so
	 * each record keeps this one Id for its lifetime.
	 */
	private Id				id					= new Id();

	private int				codEmpresa;
	private int				codTipoConteudo;
	private int				numeroConteudoCreator;

	private String			titulo;
	private String			subTitulo;
	private String			descricaoCurta;
	private String			descricaoComprida;
	private Timestamp		dataEmissao			= DateUtils.todaytime();
	private Timestamp		dataInicioConteudo;
	private Timestamp		dataFimConteudo;
	private String			activado;
	private String			siglaConteudo;
	private String			idExterno;

	//Populada por defeito
	private String 			aprovado			= "S";


	/**
	 * Value key of two ints, both 0 until set.
	 */
	public static class Id implements Serializable
	{
		private static final long	serialVersionUID	= -2149154802894548350L;

		private int numeroConteudo;

		private int versaoConteudo;

		public Id(){
		}

		public Id( int numeroConteudo, int versaoConteudo ){
			this.numeroConteudo = numeroConteudo;
			this.versaoConteudo = versaoConteudo;
		}

		public int getNumeroConteudo(){
			return this.numeroConteudo;
		}

		public void setNumeroConteudo( int numeroConteudo ){
			this.numeroConteudo = numeroConteudo;
		}

		public int getVersaoConteudo()
		{
			return this.versaoConteudo;
		}

		public void setVersaoConteudo( int versaoConteudo ){
			this.versaoConteudo = versaoConteudo;
		}

		/**
		 * Two Ids match when both numbers match, so 12:3 equals another 12:3 but not 12:4. A
		 * non-Id argument falls to Object.equals, which compares identity and so returns false.
		 */
		@Override
		public boolean equals( Object obj ){
			if ( obj instanceof Id )
			{
				Id objId = (Id) obj;

				return this.numeroConteudo == objId.numeroConteudo && this.versaoConteudo == objId.versaoConteudo;
			}
			else
				return super.equals( obj );
		}

		/**
		 * Built from the same two fields as equals, so equal Ids hash alike.
		 */
		@Override
		public int hashCode()
		{
			HashCodeBuilder builder = new HashCodeBuilder();

			builder.append( this.numeroConteudo );
			builder.append( this.versaoConteudo );

			return builder.toHashCode();
		}

		/**
		 * Joins number and version with a colon, e.g. "12:3".
		 */
		public String toString()
		{
			return this.numeroConteudo + ":" + this.versaoConteudo;
		}
	}

	/**
	 * activado is set here rather than at its declaration; the other defaults come from field
	 * initializers.
	 */
	public SimpleConteudo(){
		this.activado = "N";
	}

	public Id getId(){
		return this.id;
	}

	/**
	 * Autoboxes the int from the Id, so the result is never null and is 0 for a fresh record.
	 */
	public Integer getNumeroConteudo(){
		return this.id.getNumeroConteudo();
	}

	/**
	 * Mutates the record's Id, which changes equals and hashCode; change number or version only
	 * while the record is not held in a hash-based set or used as a map key.
	 */
	public void setNumeroConteudo( int numeroConteudo ){
		this.id.setNumeroConteudo( numeroConteudo );
	}

	public Integer getVersaoConteudo(){
		return this.id.getVersaoConteudo();
	}

	public void setVersaoConteudo( int versaoConteudo ){
		this.id.setVersaoConteudo( versaoConteudo );
	}

	public int getCodEmpresa(){
		return this.codEmpresa;
	}

	public void setCodEmpresa( int codEmpresa ){
		this.codEmpresa = codEmpresa;
	}

	public String getTitulo()
	{
		return this.titulo;
	}

	public void setTitulo( String titulo )
	{
		this.titulo = titulo;
	}

	public String getSubTitulo()
	{
		return this.subTitulo;
	}

	public void setSubTitulo( String subTitulo )
	{
		this.subTitulo = subTitulo;
	}

	public String getDescricaoCurta()
	{
		return this.descricaoCurta;
	}

	public void setDescricaoCurta( String descricaoCurta )
	{
		this.descricaoCurta = descricaoCurta;
	}

	public String getDescricaoComprida()
	{
		return this.descricaoComprida;
	}

	public void setDescricaoComprida( String descricaoComprida )
	{
		this.descricaoComprida = descricaoComprida;
	}

	public String getSiglaConteudo()
	{
		return this.siglaConteudo;
	}

	public void setSiglaConteudo( String psiglaconteudo )
	{
		this.siglaConteudo = psiglaconteudo;
	}

	public Timestamp getDataInicioConteudo()
	{
		return this.dataInicioConteudo;
	}

	public void setDataInicioConteudo( Timestamp pdatainicioconteudo )
	{
		this.dataInicioConteudo = pdatainicioconteudo;
	}

	public Timestamp getDataFimConteudo()
	{
		return this.dataFimConteudo;
	}

	public void setDataFimConteudo( Timestamp pdatafimconteudo )
	{
		this.dataFimConteudo = pdatafimconteudo;
	}

	public String getIdExterno()
	{
		return this.idExterno;
	}

	public void setIdExterno( String pidexterno )
	{
		this.idExterno = pidexterno;
	}

	public String getAprovado()
	{
		return this.aprovado;
	}

	public void setAprovado( String paprovado )
	{
		this.aprovado = paprovado;
	}

	public Timestamp getDataEmissao()
	{
		return this.dataEmissao;
	}

	public void setDataEmissao( Timestamp pdataemissao )
	{
		this.dataEmissao = pdataemissao;
	}
	

	/**
	 * Equal when the Ids match, so two records with the same number and version are equal even if
	 * their titles or dates differ.
	 */
	public boolean equals( Object obj )
	{
		if ( obj instanceof SimpleConteudo )
		{
			SimpleConteudo conteudo = (SimpleConteudo) obj;
			return conteudo.getId().equals(this.getId());
		} 
		else
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return this.getId().hashCode();
	}
	
	/**
	 * Formats as number-version followed by the title, e.g. "12-3: Report"; a null title prints as
	 * "null".
	 */
	public String toString()
	{
		return this.getNumeroConteudo() + "-" + this.getVersaoConteudo() + ": " + this.getTitulo();
	}
	
	
	public void setActivado( String activo ){
		this.activado = activo;
	}

	public String getActivado(){
		return this.activado;
	}

	public int getCodTipoConteudo(){
		return this.codTipoConteudo;
	}

	public void setCodTipoConteudo( int codTipoConteudo ){
		this.codTipoConteudo = codTipoConteudo;
	}

	public int getNumeroConteudoCreator(){
		return this.numeroConteudoCreator;
	}

	public void setNumeroConteudoCreator( int numeroConteudoCreator ){
		this.numeroConteudoCreator = numeroConteudoCreator;
	}
}
