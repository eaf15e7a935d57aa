package com.ixberex.ipdms.integration.bei.model.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa aquellas actividades que se intercambian con los otros actores de la Interoperabilidad al momento de realizar una tarea o subproceso.
 *
 */
public class ActivityElement extends VerticeElement {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private List<String> incomingEdges;
	private List<String> outgoingEdges;

	/**
	 * Constructor por defecto.
	 */
	public ActivityElement() {
		super();
		// The default constructor starts with empty, mutable lists so callers can add edge ids
		// without a null check. Unlike its subclasses, this class never calls
		// setElementSizeAndPosition, so a plain ActivityElement keeps null size and position.
		this.incomingEdges = new ArrayList<String>();
		this.outgoingEdges = new ArrayList<String>();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id			Identificador Único de la tarea.
	 * @param type			Tipo de Elemento.
	 * @param name			Nombre de la tarea.
	 * @param incomingEdges	Conexiones entrantes al elemento.
	 * @param outgoingEdges	Conexiones salientes desde el elemento.
	 */
	public ActivityElement(String id, String type, String name, List<String> incomingEdges, List<String> outgoingEdges) {
		super(id, type, name);
		// The lists are kept by reference, so later changes by the caller show up here. Null is
		// stored as given.
		this.incomingEdges = incomingEdges;
		this.outgoingEdges = outgoingEdges;
	}

	/** Getter del campo incomingEdges.
     * @return el campo incomingEdges
     */
	public List<String> getIncomingEdges() {
		// Returns the live list, so adding to it changes this element's incoming edges.
		return incomingEdges;
	}

	/** Setter del campo incomingEdges.
     * @param incomingEdges el campo incomingEdges para establecer
     */
	public void setIncomingEdges(List<String> incomingEdges) {
		this.incomingEdges = incomingEdges;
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
}
