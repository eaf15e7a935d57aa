/*
 * Serializable numbering record in which the numbering type and the selector number identify the
 * record, while the next value travels with it as changing data.
 */
package com.ixberex.ipdms.domain.core;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class NumeracaoSelector implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String tipoNumeracao;
	private long selectornumeracao;	
	/**
	 * This field is kept out of equals and hashCode, so changing it does not move the object
	 * inside a hash set or map.
	 */
	private long proximovalor;
	
	public long getSelectornumeracao() {
		return selectornumeracao;
	}
	public void setSelectornumeracao(long selectornumeracao) {
		this.selectornumeracao = selectornumeracao;
	}
	public long getProximovalor() {
		return proximovalor;
	}
	public void setProximovalor(long proximovalor) {
		this.proximovalor = proximovalor;
	}
	public String getTipoNumeracao() {
		return tipoNumeracao;
	}
	public void setTipoNumeracao(String tipoNumeracao) {
		this.tipoNumeracao = tipoNumeracao;
	}
	
	/**
	 * Combines the type and the selector in the same order as equals, so equal selectors hash
	 * equally; HashCodeBuilder also accepts a null type.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getTipoNumeracao());
		builder.append(getSelectornumeracao());
		return builder.toHashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
	    if (obj instanceof NumeracaoSelector) {
	    	NumeracaoSelector numeracaoSelector = (NumeracaoSelector)obj;
	    	
	    	EqualsBuilder equals = new EqualsBuilder();
	    	
	    	equals.append(getTipoNumeracao(),numeracaoSelector.getTipoNumeracao());
	    	equals.append(getSelectornumeracao(),numeracaoSelector.getSelectornumeracao());
	    	
	        return equals.isEquals();
	    }
	    return false;
	}
}
