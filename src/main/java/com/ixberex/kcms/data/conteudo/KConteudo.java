/*
 * Header that groups Conteudo records under one number, with a type and a timestamp. addConteudo
 * puts a record in the set and points the record back at this header through setKconteudo, so both
 * sides stay linked. Equality and hash depend only on numero, so two headers with the same number
 * count as one in any set or map, whatever their data or contents.
 */
package com.ixberex.kcms.data.conteudo;

import com.ixberex.util.DateUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * É o cabeçalho para os conteudos
 */
public class KConteudo implements Serializable {

	public static final long serialVersionUID = 1L;
	
	private int numero;
	
	private Timestamp data = null;
	
	private TipoConteudo tipo;
	
	private Set<Conteudo> conteudos = new HashSet<Conteudo>();
	
	public KConteudo() {
		super();
		// data starts as the value of DateUtils.todaytime() and changes only through setData.
		data = DateUtils.todaytime();
	}

	
	/**
     * Get numero.
     *
     * @return numero as Integer.
     */
    public Integer getNumero() {
        return numero;
    }
    
    /**
     * Set numero.
     *
     * @param numero the value to set.
     */
    public void setNumero(Integer numero) {
        // numero is a primitive int, so a null argument throws NullPointerException on unboxing.
        this.numero = numero;
    }
    
    /**
     * Get data.
     *
     * @return data as Timestamp.
     */
    public Timestamp getData() {
        return data;
    }
    
    /**
     * Set data.
     *
     * @param pdata the value to set.
     */
    public void setData(Timestamp pdata) {
        this.data = pdata;
    }
    
    public Set<Conteudo> getConteudos() {
		return conteudos;
	}
	public void setConteudos(Set<Conteudo> conteudos) {
		this.conteudos = conteudos;
	}
	public TipoConteudo getTipo() {
		return tipo;
	}
	public void setTipo(TipoConteudo tipo) {
		this.tipo = tipo;
	}
	/**
	 * Adding through this method rather than getConteudos().add also sets the record's
	 * back-reference to this header.
	 */
	public void addConteudo(Conteudo conteudo){
		this.conteudos.add(conteudo);
		conteudo.setKconteudo(this);
	}
	
	@Override
    public boolean equals(Object obj) {
        if (obj instanceof KConteudo){
        	KConteudo objId = (KConteudo)obj;
	        return numero == objId.numero;
        }else{
            return super.equals(obj);
        }
	}
    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(numero);
        return builder.toHashCode();
    }
    
    @Override
    public String toString() {
    	return getNumero() + "";
    }
}
