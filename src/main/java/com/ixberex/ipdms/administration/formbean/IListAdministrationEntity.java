/*
 * Contract for a selectable, titled row in an administration list, with an optional extra detail,
 * a link and an ordering value. It also supplies a shared comparator that sorts rows by title.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.Comparator;

public interface IListAdministrationEntity {

	public static Comparator<IListAdministrationEntity> ORDER_BY_TITULO = new Comparator<IListAdministrationEntity>() {
		@Override
		public int compare(IListAdministrationEntity item1, IListAdministrationEntity item2) {
			// String.valueOf turns a null title into "null" instead of throwing. compareTo is
			// case-sensitive, so "Zeta" sorts before "alpha".
			return String.valueOf(item1.getTitulo()).compareTo(String.valueOf(item2.getTitulo()));
		}
	};

	public boolean isSeleccionado();
	
	public void setSeleccionado(boolean selected);

	public String getTitulo();
	public void setTitulo(String titulo);
	
	public String getExtraDetail();
	public void setExtraDetail(String detalhe);
	
	public String getLink();
	
	public void setLink(String link);
	
	/**
	 * Gets the elements ordering.
	 * 
	 * @return the elements ordering.
	 */
	public Integer getOrdem();

	public void setOrdem(Integer order);
	
}
