/*
 * One ordered line of a ConteudoEstrutura: it points back to its owner and holds its own Estrutura
 * and an ordem position. Identity is owner plus ordem, so two lines with the same ordem under
 * equal owners are equal.
 */
package com.ixberex.kcms.persistence.data.estrutura;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ConteudoEstruturaLn implements Serializable {
	public static final long serialVersionUID = 1281278172815L;
	
	private ConteudoEstrutura conteudoEstrutura;

	private Estrutura estrutura;

	private Integer ordem;

	/**
	 * The copy is attached to ce and keeps the same ordem, but gets a duplicated Estrutura whose
	 * numero is null. estrutura must be non-null.
	 */
	public ConteudoEstruturaLn duplicate( ConteudoEstrutura ce ){

		ConteudoEstruturaLn cn = new ConteudoEstruturaLn();

		cn.conteudoEstrutura = ce;
		
		cn.estrutura = estrutura.duplicate();

		cn.ordem = ordem;
		
		return cn;
	}
	
	/**
	 * Owners are compared with ConteudoEstrutura.equals, which looks only at conteudo. This line's
	 * estrutura is ignored.
	 */
	public boolean equals(Object obj) {
		if( obj instanceof ConteudoEstruturaLn ) {
			ConteudoEstruturaLn cen = (ConteudoEstruturaLn)obj;

			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.getConteudoEstrutura(), cen.getConteudoEstrutura());
			builder.append(this.getOrdem(), cen.getOrdem());
	        
			return builder.isEquals();
		}
		return false;
	}
	
	/**
	 * The owner's hashCode covers only its conteudo and not its linhas, so hashing never loops
	 * back through this line.
	 */
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.getOrdem());
		builder.append(this.getConteudoEstrutura());
		return builder.toHashCode();
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public Estrutura getEstrutura() {
		return estrutura;
	}

	public void setEstrutura(Estrutura estrutura) {
		this.estrutura = estrutura;
	}

	public ConteudoEstrutura getConteudoEstrutura() {
		return conteudoEstrutura;
	}

	public void setConteudoEstrutura(ConteudoEstrutura conteudoEstrutura) {
		this.conteudoEstrutura = conteudoEstrutura;
	}


}
