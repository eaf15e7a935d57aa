/*
 * Models an organizational unit in a tree: each unit points to its parent, holds sets of children,
 * active children and funcoes, and carries contact data and a responsible funcao. Instances start
 * active and sort by designacao. Equality and hashing are left to the persistent superclass after
 * a type check. For XML export, the collection fields are skipped and the parent and responsavel
 * references go through the persistent-object converter, so the output has no child sets.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.PersistentCrossSystemObject;
import com.ixberex.ipdms.services.export.xstream.PersistentObjectXmlConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Organica extends PersistentCrossSystemObject implements
		Comparable<Organica> {

	private static final long serialVersionUID = 6402131629244463749L;
	
	/**
	 * Property-name strings whose case differs: parent, responsavel and childs are lower-case and
	 * the rest are capitalized, so copy them exactly rather than retyping them.
	 */
	public static final String REF = "Organica";	 //$NON-NLS-1$
	public static final String PROP_DESIGNACAO = "Designacao";
	public static final String PROP_SIGLA = "Sigla";
	public static final String PROP_TELEFONE = "Telefone";	 //$NON-NLS-1$
	public static final String PROP_FAX = "Fax";
	public static final String PROP_EMAIL = "Email";	 //$NON-NLS-1$
	public static final String PROP_FUNCOES = "Funcoes";	 //$NON-NLS-1$
	public static final String PROP_PARENT = "parent";	 //$NON-NLS-1$
	public static final String PROP_RESPONSAVEL = "responsavel";	 //$NON-NLS-1$
	public static final String PROP_CHILDS = "childs";	 //$NON-NLS-1$
	public static final String PROP_ID="Id";
	
	private String designacao;
	private String sigla;
	private String idExterno;
	private String telefone;
	private String fax;
	private String email;
	private boolean active;
	@XStreamOmitField
	private Set<Funcao> funcoes;
	@XStreamConverter(PersistentObjectXmlConverter.class)
	private Organica parent;
	@XStreamConverter(PersistentObjectXmlConverter.class)
	private Funcao responsavel;
	@XStreamOmitField
	private Set<Organica> childs;
	/**
	 * activeChilds is a separate set, filled only through its setter; nothing in this class
	 * derives it from childs or from the children's active flags.
	 */
	@XStreamOmitField
	private Set<Organica> activeChilds;
	
	private Opcao centroResultado;
	
	/**
	 * New units default to active, so an inactive unit needs an explicit setActive(false).
	 */
	public Organica(){
		this.setActive(true);
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Set<Funcao> getFuncoes() {
		return funcoes;
	}

	public void setFuncoes(Set<Funcao> funcoes) {
		this.funcoes = funcoes;
	}

	public Organica getParent() {
		return parent;
	}

	public void setParent(Organica parent) {
		this.parent = parent;
	}

	public Set<Organica> getChilds() {
		return childs;
	}

	public void setChilds(Set<Organica> childs) {
		this.childs = childs;
	}
	
	

	public Set<Organica> getActiveChilds() {
		return activeChilds;
	}

	public void setActiveChilds(Set<Organica> activeChilds) {
		this.activeChilds = activeChilds;
	}

	public Funcao getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(Funcao responsavel) {
		this.responsavel = responsavel;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	

	public Opcao getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(Opcao centroResultado) {
		this.centroResultado = centroResultado;
	}

	/**
	 * Orders by designacao with the case-sensitive String.compareTo, so "Zeta" sorts before
	 * "alfa", and both designacoes must be non-null. Two distinct units with the same designacao
	 * compare as 0, so a sorted set keeps only one of them.
	 */
	@Override
	public int compareTo(Organica o) {
		return this.getDesignacao().compareTo(o.getDesignacao());
	}
	
	

	/**
	 * Null and non-Organica arguments give false; the superclass decides the rest, and hashCode
	 * delegates the same way so the pair stays matched.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Organica) {
			return super.equals(obj);
		};
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * The parent is printed through its own toString, which prints its own parent, so the text
	 * climbs the chain up to the root; children, funcoes and centroResultado are left out.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("id", this.getId())	 //$NON-NLS-1$
				.append("designacao", this.getDesignacao())	 //$NON-NLS-1$
				.append("sigla", this.getSigla())	 //$NON-NLS-1$
				.append("idExterno", this.getIdExterno())	 //$NON-NLS-1$
				.append("telefone", this.getTelefone())	 //$NON-NLS-1$
				.append("fax", this.getFax())	 //$NON-NLS-1$
				.append("email", this.getEmail())			 //$NON-NLS-1$
				.append("activa", this.isActive())	 //$NON-NLS-1$
				.append("parent", this.parent)	 //$NON-NLS-1$
				.append("responsavel", this.responsavel)	 //$NON-NLS-1$
				.toString();
	}

}
