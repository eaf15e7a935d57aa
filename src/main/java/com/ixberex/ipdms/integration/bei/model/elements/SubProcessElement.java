package com.ixberex.ipdms.integration.bei.model.elements;

import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;

import java.util.List;

/**
 * Representa el elemento logico que contiene un proceso para la division del flujo de BEI.
 *
 */
public class SubProcessElement extends ActivityElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor por defecto.
	 */
	public SubProcessElement() {
		super();
		// Subprocess size comes from separate width and height defaults, not a square size.
		setElementSizeAndPosition();
	}

	/**
	 * Constructor con parametros.
	 *
	 * @param id               Identificador Unico del Elemento.
	 * @param type             Tipo del Elemento.
	 * @param name             Nombre del Elemento.
	 * @param incomingEdges    Conexiones entrantes al elemento.
	 * @param outgoingEdges    Conexiones salientes desde el elemento.
	 */
	public SubProcessElement(String id, String type, String name, List<String> incomingEdges, List<String> outgoingEdges) {
		// The edge lists are passed through by reference. The override below then sets size and
		// position.
		super(id, type, name, incomingEdges, outgoingEdges);
		setElementSizeAndPosition();
	}

	/** Establece el tamanho y la posicion del elemento.
     */
	@Override
	protected void setElementSizeAndPosition() {
		// Width and height use different constants, so the shape can be rectangular.
		int width = GPDElementsDefaults.ATTRIBUTE_SUBPROCESS_WIDTH.getValue();
		int height = GPDElementsDefaults.ATTRIBUTE_SUBPROCESS_HEIGHT.getValue();
		int x = GPDElementsDefaults.ATTRIBUTE_X_COORD.getValue();
		int y = GPDElementsDefaults.ATTRIBUTE_Y_COORD.getValue();
		setWidth(String.valueOf(width));
		setHeight(String.valueOf(height));
		// The x and y defaults are shared with tasks, events and gateways, so new vertices start
		// at the same point.
		setX(String.valueOf(x));
		setY(String.valueOf(y));
	}
}
