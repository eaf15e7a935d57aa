/*
 * Every constructor runs the no-argument one first, so seleccionado, ordem and active get their
 * defaults before the id and title are applied. The two-argument form passes true for active. Only
 * setOrdem filters its input.
 */
package com.ixberex.ipdms.administration.formbean;

/**
 * List entry of an entity identified by a Long id. It starts unselected with ordem 0, and active
 * unless told otherwise.
 */
public class SimpleListElement implements IListAdministrationSimpleEntity {

	private static final long serialVersionUID = 2470813745146129364L;

	private static final Integer DEFAULT_ORDEM = 0;

	private Long id;
	private boolean seleccionado;
	private String titulo;
	private String extraDetail;
	private String link;
	private Integer ordem;
	private boolean active;

	public SimpleListElement() {
		super();
		setSeleccionado(false);
		setOrdem(DEFAULT_ORDEM);
		setActive(true);
	}

	public SimpleListElement(Long id, String titulo) {
		this(id, titulo, true);
	}

	public SimpleListElement(Long id, String titulo, boolean active) {
		// Must come first: it sets the defaults that the following setters then override. Without
		// it ordem would stay null.
		this();
		setId(id);
		setTitulo(titulo);
		setActive(active);
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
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
	public String getTitulo() {
		return titulo;
	}

	@Override
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Override
	public String getExtraDetail() {
		return extraDetail;
	}

	@Override
	public void setExtraDetail(String extraDetail) {
		this.extraDetail = extraDetail;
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
	public Integer getOrdem() {
		return ordem;
	}

	@Override
	public void setOrdem(Integer ordem) {
		// Null is ignored and the previous value kept, so once a constructor has set 0, ordem
		// never becomes null again; setOrdem(5) followed by setOrdem(null) leaves 5.
		if (ordem != null) {
			this.ordem = ordem;
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
