package com.ixberex.ipdms.integration.bei.model.elements;

import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa el evento que se realiza al finalizar el proceso en el sistema.
 *
 */
public class EventEndElement extends VerticeElement {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private List<String> incomingEdges;

	/**
	 * Constructor por defecto.
	 */
	public EventEndElement() {
		super();
		this.incomingEdges = new ArrayList<String>();
		// Runs after super(), so it overwrites any size or position the parent set. Its values
		// come from the event defaults.
		setElementSizeAndPosition();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id			Identificador Único de la tarea.
	 * @param type			Tipo de Elemento.
	 * @param name			Nombre de la tarea.
	 * @param incomingEdges	Conexiones entrantes al elemento.
	 */
	public EventEndElement(String id, String type, String name, List<String> incomingEdges) {
		super(id, type, name);
		this.incomingEdges = incomingEdges;
		// Runs in both constructors so every end event gets the default size and position.
		setElementSizeAndPosition();
	}

	/** Getter del campo incomingEdges.
     * @return el campo incomingEdges
     */
	public List<String> getIncomingEdges() {
		return incomingEdges;
	}

	/** Setter del campo incomingEdges.
     * @param incomingEdges el campo incomingEdges para establecer
     */
	public void setIncomingEdges(List<String> incomingEdges) {
		this.incomingEdges = incomingEdges;
	}

	/** Establece el tamanho y posicion del Evento.
     */
	@Override
	protected void setElementSizeAndPosition() {
		// Events are square: width and height both come from ATTRIBUTE_EVENT_SIZE.
		int width = GPDElementsDefaults.ATTRIBUTE_EVENT_SIZE.getValue();
		int height = GPDElementsDefaults.ATTRIBUTE_EVENT_SIZE.getValue();
		int x = GPDElementsDefaults.ATTRIBUTE_X_COORD.getValue();
		int y = GPDElementsDefaults.ATTRIBUTE_Y_COORD.getValue();
		// Values are stored as strings. String.valueOf never returns empty, so the VerticeElement
		// setters always accept them.
		setWidth(String.valueOf(width));
		setHeight(String.valueOf(height));
		setX(String.valueOf(x));
		setY(String.valueOf(y));
	}
}
