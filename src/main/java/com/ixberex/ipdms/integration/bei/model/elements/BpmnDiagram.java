package com.ixberex.ipdms.integration.bei.model.elements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Representa el Diagram de BPMN en el formato de BEI.
 */
public class BpmnDiagram extends Identifiable {

	private static final long serialVersionUID = 1L;

	// Campos de trabajo
	private Map<String, PoolElement> pools;

	/**
	 * Constructor por defecto.
	 */
	public BpmnDiagram() {
		super();
		// LinkedHashMap keeps pools in the order they are added, so iteration follows insertion
		// order.
		this.pools = new LinkedHashMap<String, PoolElement>();
	}

	/**
	 * Constructor con parámetros.
	 *
	 * @param id       	Identificador Único del Diagrama.
	 * @param pools    	Diccionario de Pools [String, PoolElement].
	 */
	public BpmnDiagram(String id, Map<String, PoolElement> pools) {
		super(id);
		// The map is kept by reference. A null map is stored as given.
		this.pools = pools;
	}

	/** Getter del campo pools.
     * @return el campo pools
     */
	public Map<String, PoolElement> getPools() {
		return pools;
	}

	/** Setter del campo pools.
     * @param pools el campo pools para establecer
     */
	public void setPools(Map<String, PoolElement> pools) {
		this.pools = pools;
	}
}
