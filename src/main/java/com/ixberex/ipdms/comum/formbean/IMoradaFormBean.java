package com.ixberex.ipdms.comum.formbean;

/**
 * Form of an address: the id of the address it edits, 0 for a new one.
 */
public interface IMoradaFormBean {

	/**
	 * 0 stands for a new address; any other value is the id of the address being edited.
	 */
	public long getId();

	public void setId(long id);
}
