package com.ixberex.ipdms.integration.bei.model.elements;

import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa el elemento lógico de divisiones en el sistema.
 *
 */
public class GatewayElement extends VerticeElement {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private List<String> outgoingEdges;
	private List<String> incomingEdges;

	/**
	 * Constructor por defecto.
	 */
	public GatewayElement() {
		super();
		this.incomingEdges = new ArrayList<String>();
		this.outgoingEdges = new ArrayList<String>();
		// Runs after the lists are created, so the gateway's size and position are set on a fully
		// built object.
		setElementSizeAndPosition();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id 			Identificador Único del Elemento.
	 * @param type 			Tipo del Elemento.
	 * @param name 			Nombre del Elemento.
	 * @param incomingEdges	Conexiones entrantes al elemento.
	 * @param outgoingEdges	Conexiones salientes desde el elemento.
	 */
	public GatewayElement(String id, String type, String name, List<String> incomingEdges, List<String> outgoingEdges) {
		super(id, type, name);
		// Both edge lists are kept by reference. Null is stored as given.
		this.incomingEdges = incomingEdges;
		this.outgoingEdges = outgoingEdges;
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

	/** Establece el tamanho y posicion del elemento Gateway
     */
	@Override
	protected void setElementSizeAndPosition() {
		// Gateways are square: width and height both come from ATTRIBUTE_GATEWAY_SIZE.
		int width = GPDElementsDefaults.ATTRIBUTE_GATEWAY_SIZE.getValue();
		int height = GPDElementsDefaults.ATTRIBUTE_GATEWAY_SIZE.getValue();
		int x = GPDElementsDefaults.ATTRIBUTE_X_COORD.getValue();
		int y = GPDElementsDefaults.ATTRIBUTE_Y_COORD.getValue();
		setWidth(String.valueOf(width));
		setHeight(String.valueOf(height));
		setX(String.valueOf(x));
		setY(String.valueOf(y));
	}
}
