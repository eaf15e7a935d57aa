package com.ixberex.ipdms.domain.entity;

/**
 * <p /> Interface condicional, isto é, existe na entidade pq existem dados associados.
 * 
 * */
public interface IEntityWithFile {

	/**
	 * Each implementation decides what counts as a file; Modulo answers true only when an icon
	 * filename is set.
	 */
	public boolean hasPhysicalFile();
	
}
