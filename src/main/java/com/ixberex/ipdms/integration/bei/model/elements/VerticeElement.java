package com.ixberex.ipdms.integration.bei.model.elements;

import org.apache.commons.lang.StringUtils;

/**
 * Representa los vertices de cualquier elemento del sistema.
 * Contiene la informaci\u00f3n del tama\u00f1o y las posiciones del elemento en el sistemas.
 *
 */
public class VerticeElement extends Element {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private String x;
	/**
	 * Coordinates and sizes are kept as strings. They stay null until a setter receives a
	 * non-empty value.
	 */
	private String y;
	private String width;
	private String height;

	/**
	 * Constructor por defecto.
	 */
	public VerticeElement() {
		super();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id		Identificador Único del Vertice.
	 * @param type		Tipo del Vertice.
	 * @param name		Nombre del Vertice.
	 */
	public VerticeElement(String id, String type, String name) {
		super(id,type,name);
	}

	/** Getter del campo x.
     * @return el campo x
     */
	public String getX() {
		return x;
	}

	/** Setter del campo x.
     * @param x el campo x para establecer
     */
	public void setX(String x) {
		// Null or empty input is ignored and the previous value is kept, so a vertex's coordinate
		// can never be cleared back to empty.
		if (StringUtils.isNotEmpty((x))) {
			this.x = x;
		}
	}

	/** Getter del campo y.
     * @return el campo y
     */
	public String getY() {
		return y;
	}

	/** Setter del campo y.
     * @param y el campo y para establecer
     */
	public void setY(String y) {
		if (StringUtils.isNotEmpty((y))) {
			this.y = y;
		}
	}

	/** Getter del campo width.
     * @return el campo width
     */
	public String getWidth() {
		return width;
	}

	/** Setter del campo width.
     * @param width el campo width para establecer
     */
	public void setWidth(String width) {
		// Same rule as the coordinate setters: only a non-null, non-empty width replaces the
		// current one.
		if (StringUtils.isNotEmpty((width))) {
			this.width = width;
		}
	}

	/** Getter del campo height.
     * @return el campo height
     */
	public String getHeight() {
		return height;
	}

	/** Setter del campo height.
     * @param height el campo height para establecer
     */
	public void setHeight(String height) {
		if (StringUtils.isNotEmpty((height))) {
			this.height = height;
		}
	}

	/** Establece el tama\u00f1o y posici\u00f3n del Vertice en el sistema.
     */
	protected void setElementSizeAndPosition() {}

	/**
	 * @param obj Objeto a comparar
	 */
	@Override
	public boolean equals(Object obj) {
		// Only another VerticeElement (or a subclass) can be equal. x, y, width and height are not
		// compared, only what Element compares.
		if (obj instanceof VerticeElement) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Delegates to Element to stay consistent with equals, which ignores position and size.
		return super.hashCode();
	}
}
