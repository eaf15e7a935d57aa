/*
 * Row contract for administration lists that show content. It adds a content number, a description
 * and an issue date to the base list entry.
 */
package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;
import java.util.Calendar;

public interface IListAdministrationContentEntity extends IListAdministrationEntity, Serializable {

	/**
	 * Integer wrapper, so implementations may hold null.
	 */
	public Integer getNumeroConteudo();
	
	public void setNumeroConteudo(Integer numeroConteudo);

	public String getDescricao();
	
	public void setDescricao(String descricao);

	public Calendar getDataEmissao();
	
	public void setDataEmissao(Calendar dataEmissao);
	
}
