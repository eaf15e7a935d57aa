/*
 * Row contract for simple administration lists whose rows are identified by a Long id.
 */
package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;

public interface IListAdministrationSimpleEntity extends IListAdministrationEntity, Serializable {

	public Long getId();
	
	public void setId(Long id);
	
	/**
	 * These repeat methods already declared in IListAdministrationEntity and add no new
	 * requirement.
	 */
	public boolean isSeleccionado();
	
	public void setSeleccionado(boolean selected);

	public String getTitulo();
	
	public void setTitulo(String titulo);
	
}
