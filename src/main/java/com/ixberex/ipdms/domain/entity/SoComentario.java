/*
 * Holds one comment entry as a persistent object: its text, type, stage name, lock flag, fill-in
 * date and links to the collaborator and remote system that produced it. The id comes from
 * SimplePersistentObject. Equality and hashing are also decided there, once the type check in
 * equals has passed. The PROP_ constants give the property names as plain strings.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SoComentario extends SimplePersistentObject {

	private static final long serialVersionUID = -5262090873848280557L;
	public static final String REF = "Socomentario";
	public static final String PROP_DATA_PREENCHIMENTO = "dataPreenchimento";
	public static final String PROP_TIPO = "tipo";
	public static final String PROP_NUMERO_CONTEUDO_UTILIZADOR = "numeroConteudoUtilizador";
	public static final String PROP_NID = "nid";
	public static final String PROP_ID = "id";
	public static final String PROP_NOMEETAPA = "nomeEtapa";
	public static final String PROP_COMENTARIO = "comentario";
	
	private Integer nid;
	private Integer numeroConteudoUtilizador;
	private Calendar dataPreenchimento;
	private String comentario;
	private String tipo;
	private Boolean locked;
	private String nomeEtapa;
	private ColaboradorInfo colaborador;
	private RemoteSystem remoteSystem;
	
	// Construtor
	public SoComentario() {
	}

	/**
	 * Builds an instance holding only its inherited id; every other field stays null until set.
	 */
	public SoComentario(int id) {
		super();
		setId(id);
	}

	public ColaboradorInfo getColaborador() {
		return colaborador;
	}

	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}

	// Getters and Setters
	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	public Integer getNumeroConteudoUtilizador() {
		return numeroConteudoUtilizador;
	}

	public void setNumeroConteudoUtilizador(Integer numeroConteudoUtilizador) {
		this.numeroConteudoUtilizador = numeroConteudoUtilizador;
	}

	public Calendar getDataPreenchimento() {
		return dataPreenchimento;
	}

	public void setDataPreenchimento(Calendar dataPreenchimento) {
		this.dataPreenchimento = dataPreenchimento;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Boolean getLocked() {
		return locked;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}

	public String getNomeEtapa() {
		return nomeEtapa;
	}

	public void setNomeEtapa(String nomeEtapa) {
		this.nomeEtapa = nomeEtapa;
	}
	
	
	public RemoteSystem getRemoteSystem() {
		return remoteSystem;
	}

	public void setRemoteSystem(RemoteSystem remoteSystem) {
		this.remoteSystem = remoteSystem;
	}

	@Override
	public boolean equals(Object obj) {
		// A null or an object of any other class fails the instanceof test and is unequal; an
		// instance of this class or a subclass is judged by the superclass comparison.
		if (obj instanceof SoComentario) {
			return super.equals(obj);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Delegates to the superclass, the same source that equals relies on for matching types.
		return super.hashCode();
	}

	public String toString() {
		// Reflection prints every field, including the full toString of colaborador and
		// remoteSystem, not just their ids.
		return ToStringBuilder.reflectionToString(this);
	}
	
}
