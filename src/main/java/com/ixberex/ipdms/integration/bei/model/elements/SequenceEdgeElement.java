package com.ixberex.ipdms.integration.bei.model.elements;

/**
 * Representa las conexiones con los elementos del sistema.
 *
 */
public class SequenceEdgeElement extends Element {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor por defecto.
	 */
	public SequenceEdgeElement() {
		super();
	}

	/**
	 * Constructor con par\u00e1metros.
	 *
	 * @param id		Identificador \u00danico de la Arista.
	 * @param type		Tipo de la Arista.
	 * @param name		Nombre de la Aristas.
	 */
	public SequenceEdgeElement(String id, String type, String name) {
		super(id,type,name);
	}

	/**
	 * @param obj Objeto a comparar
	 */
	@Override
	public boolean equals(Object obj) {
		// Only another SequenceEdgeElement can be equal. Elements of other subclasses never match
		// even if the parent fields agree.
		if (obj instanceof SequenceEdgeElement) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Delegates to Element so it stays consistent with equals.
		return super.hashCode();
	}
}
