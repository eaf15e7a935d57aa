/*
 * Plain content-list row that starts unselected with ordering 0. Its constructors chain to the
 * no-argument one, so these defaults are in place before the number and title are stored. setOrdem
 * ignores null, so the ordering value is never null.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.Calendar;

public class ListElement implements IListAdministrationContentEntity {

	private static final long serialVersionUID = -8149643803642596149L;
	
	/**
	 * Default ordering applied by the no-argument constructor.
	 */
	private static final Integer DEFAULT_ORDEM = 0;

	private boolean seleccionado;
	private Integer numeroConteudo;
	private String titulo;
	private String extraDetail;
	private String descricao;
	private Calendar dataEmissao;
	private Integer ordem;
	private String link;
	
	public ListElement() {
		super();
		setSeleccionado(false);
		setOrdem(DEFAULT_ORDEM);
	}
	
	public ListElement(long number, String titulo) {
		// The cast keeps only the low 32 bits, so 4294967297L becomes 1 and numbers above
		// Integer.MAX_VALUE turn into other values.
		this(Integer.valueOf((int)number), titulo);
	}
	
	public ListElement(Integer numeroConteudo, String titulo) {
		// This applies the unselected state and the default ordering before the given values.
		this();
		setNumeroConteudo(numeroConteudo);
		setTitulo(titulo);
	}

	@Override
	public boolean isSeleccionado() {
		return seleccionado;
	}

	@Override
	public void setSeleccionado(boolean selected) {
		seleccionado = selected;
	}
	
	@Override
	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	@Override
	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	@Override
	public String getTitulo() {
		return titulo;
	}

	@Override
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public Calendar getDataEmissao() {
		return dataEmissao;
	}

	@Override
	public void setDataEmissao(Calendar dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Override
	public Integer getOrdem() {
		return ordem;
	}

	@Override
	public void setOrdem(Integer ordem) {
		// A null argument leaves the current ordering in place, so after construction getOrdem
		// never returns null.
		if(ordem != null) {
			this.ordem = ordem;
		}
	}

	@Override
	public String getLink() {
		return link;
	}

	@Override
	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String getExtraDetail() {
		return extraDetail;
	}

	@Override
	public void setExtraDetail(String extraDetail) {
		this.extraDetail = extraDetail;
	}
	
}
