package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

/**
 * Designa um conjunto de fields de uma morada
 * 
 * <p /> Soluções de armazenamento:</p> 
 * 	<li>Guardar todos os campos para o mesmo field
 * 	<li>Guardar o id do utilizador ie; do lookup criado (Morada)  
 * 
 * */

public interface IMorada extends Serializable {
	
	/**
	 * The id is a primitive long, so an unset id reads as 0, never null.
	 */
	public long getId();
	
	public void setId(long id);
	
	/**
	 * Gives a single text for the whole address, so callers need not know which fields an
	 * implementation keeps.
	 */
	public String getMoradaDescription();
}
