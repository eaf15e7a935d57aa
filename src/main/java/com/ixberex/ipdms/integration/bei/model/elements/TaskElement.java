package com.ixberex.ipdms.integration.bei.model.elements;

import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;

import java.util.List;

/**
 * Representa la clase que contiene los campos necesarios para realizar una tarea en el sistema.
 *
 */
public class TaskElement extends ActivityElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor por defecto.
	 */
	public TaskElement() {
		super();
		// The default constructor also applies task sizing, so no TaskElement is left with null
		// dimensions.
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
	public TaskElement(String id, String type, String name, List<String> incomingEdges, List<String> outgoingEdges) {
		// The edge lists are passed by reference. Sizing is applied afterwards.
		super(id, type, name, incomingEdges, outgoingEdges);
		setElementSizeAndPosition();
	}

	/** Establece el tamanho y posicion de la Tarea.
     */
	@Override
	protected void setElementSizeAndPosition() {
		// Task width and height come from their own constants, distinct from subprocess sizes.
		int width = GPDElementsDefaults.ATTRIBUTE_TASK_WIDTH.getValue();
		int height = GPDElementsDefaults.ATTRIBUTE_TASK_HEIGHT.getValue();
		int x = GPDElementsDefaults.ATTRIBUTE_X_COORD.getValue();
		int y = GPDElementsDefaults.ATTRIBUTE_Y_COORD.getValue();
		setWidth(String.valueOf(width));
		setHeight(String.valueOf(height));
		setX(String.valueOf(x));
		setY(String.valueOf(y));
	}
}
