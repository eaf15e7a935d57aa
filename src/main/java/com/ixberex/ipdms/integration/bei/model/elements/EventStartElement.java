package com.ixberex.ipdms.integration.bei.model.elements;

import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa el evento que se realiza al iniciar el proceso en el sistema.
 *
 */
public class EventStartElement extends VerticeElement {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private List<String> outgoingEdges;

	/**
	 * Constructor por defecto.
	 */
	public EventStartElement() {
		super();
		this.outgoingEdges = new ArrayList<String>();
		// Runs in both constructors so every start event gets the default size and position.
		setElementSizeAndPosition();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id			Identificador Único de la tarea.
	 * @param type			Tipo de Elemento.
	 * @param name			Nombre de la tarea.
	 * @param outgoingEdges	Conexiones salientes desde el elemento.
	 */
	public EventStartElement(String id, String type, String name, List<String> outgoingEdges) {
		// outgoingEdges is kept by reference. A null list is stored as given.
		super(id, type, name);
		this.outgoingEdges = outgoingEdges;
		setElementSizeAndPosition();
	}

	/** Getter del campo outgoingEdges.
     * @return el campo outgoingEdges
     */
	public List<String> getOutgoingEdges() {
		return outgoingEdges;
	}

	/** Setter del campo outgoingEdges.
     * @param outgoingEdges el campo outgoingEdges para establecer
     */
	public void setOutgoingEdges(List<String> outgoingEdges) {
		this.outgoingEdges = outgoingEdges;
	}

	/** Establece el tamanho y posicion del Evento
     */
	@Override
	protected void setElementSizeAndPosition() {
		// Uses the same square event size as EventEndElement, so start and end events match.
		int width = GPDElementsDefaults.ATTRIBUTE_EVENT_SIZE.getValue();
		int height = GPDElementsDefaults.ATTRIBUTE_EVENT_SIZE.getValue();
		int x = GPDElementsDefaults.ATTRIBUTE_X_COORD.getValue();
		int y = GPDElementsDefaults.ATTRIBUTE_Y_COORD.getValue();
		setWidth(String.valueOf(width));
		setHeight(String.valueOf(height));
		setX(String.valueOf(x));
		setY(String.valueOf(y));
	}
}
