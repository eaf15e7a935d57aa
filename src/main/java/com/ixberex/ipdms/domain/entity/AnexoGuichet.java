/*
 * Persistent attachment record holding a description, a stored document name, an extension and a
 * timestamp string. It sorts by description and reports a physical file whenever a document name
 * is set.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class AnexoGuichet extends SimplePersistentObject implements IEntityWithFile, Comparable<AnexoGuichet>{

	private static final long serialVersionUID = -2477907086510457116L;
	
	private String descricao;
	private String nomeDoc;
	private String extensao;
	private String timestamp;

	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public String getNomeDoc() {
		return nomeDoc;
	}
	
	public void setNomeDoc(String nomeDoc) {
		this.nomeDoc = nomeDoc;
	}
	
	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	public String getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public int compareTo(AnexoGuichet o) {
		// Throws NullPointerException when either description is null.
		return descricao.compareTo(o.getDescricao());
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AnexoGuichet){
			// Once the type matches, identity is handed to the persistent superclass; hashCode
			// delegates the same way, so the two stay consistent.
			return super.equals(obj);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	@Override
	public boolean hasPhysicalFile() {
		// A null or empty nomeDoc means there is no physical file.
		return StringUtils.isNotEmpty(getNomeDoc());
	}
}
