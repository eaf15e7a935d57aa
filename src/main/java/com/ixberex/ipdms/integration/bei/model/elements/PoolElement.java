package com.ixberex.ipdms.integration.bei.model.elements;

import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Representa la organizaci\u00f3n actual que participa en el proceso.
 *
 */
public class PoolElement extends Element {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private Map<String, VerticeElement> vertices;
	/**
	 * Both maps are keyed by element id. With LinkedHashMap, iteration follows insertion order.
	 */
	private Map<String, SequenceEdgeElement> sequenceEdges;
	/**
	 * Pools keep their own x and y. They extend Element, not VerticeElement, so these have no
	 * empty-value check and no width or height.
	 */
	private String x;
	private String y;

	/**
	 * Constructor por defecto.
	 */
	public PoolElement() {
		super();
		this.vertices = new LinkedHashMap<String, VerticeElement>();
		// The default constructor does not call setElementSizeAndPosition, so x and y stay null
		// until they are set.
		this.sequenceEdges = new LinkedHashMap<String, SequenceEdgeElement>();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id			Identificador Único del Pool.
	 * @param type			Tipo del Pool.
	 * @param name			Nombre del Pool.
	 * @param vertices		Diccionario de Vertices [id, VerticeElement].
	 * @param sequenceEdges	Diccionario de Aristas [id, SequenceEdgeElement].
	 */
	public PoolElement(String id, String type, String name, Map<String, VerticeElement> vertices, Map<String, SequenceEdgeElement> sequenceEdges) {
		super(id, type, name);
		this.vertices = vertices;
		this.sequenceEdges = sequenceEdges;
		// Only this constructor sets the default position. Maps are kept by reference.
		setElementSizeAndPosition();
	}

	/** Getter del campo vertices.
     * @return el campo vertices
     */
	public Map<String, VerticeElement> getVertices() {
		return vertices;
	}

	/** Setter del campo vertices.
     * @param vertices el campo vertices para establecer
     */
	public void setVertices(Map<String, VerticeElement> vertices) {
		this.vertices = vertices;
	}

	/** Getter del campo sequenceEdges.
     * @return el campo sequenceEdges
     */
	public Map<String, SequenceEdgeElement> getSequenceEdges() {
		return sequenceEdges;
	}

	/** Setter del campo sequenceEdges.
     * @param sequenceEdges el campo sequenceEdges para establecer
     */
	public void setSequenceEdges(Map<String, SequenceEdgeElement> sequenceEdges) {
		this.sequenceEdges = sequenceEdges;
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
		// Stores any value, including null or empty, unlike VerticeElement.setX.
		this.x = x;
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
		this.y = y;
	}

	/** Establece la posición del Pool en el sistema.
     */
	private void setElementSizeAndPosition() {
		int x = GPDElementsDefaults.ATTRIBUTE_POOL_X_COORD.getValue();
		int y = GPDElementsDefaults.ATTRIBUTE_POOL_X_COORD.getValue();
		// Stored as strings for the same output format as vertex coordinates.
		setX(String.valueOf(x));
		setY(String.valueOf(y));
	}

	/**
	 * @param obj Objeto a comparar
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality requires the other object to be a PoolElement. Beyond that it delegates to
		// Element, and hashCode stays consistent by delegating too.
		if (obj instanceof PoolElement) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
