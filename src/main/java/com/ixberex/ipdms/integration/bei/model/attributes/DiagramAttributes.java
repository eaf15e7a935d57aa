/*
 * Names the XML attributes read from bpmn entries; getName() on each constant returns the string
 * passed to its constructor.
 */
package com.ixberex.ipdms.integration.bei.model.attributes;

public class DiagramAttributes extends org.apache.commons.lang.enums.Enum {

	private static final long serialVersionUID = 1L;

	public static final DiagramAttributes ATTRIBUTE_ID = new DiagramAttributes("xmi:id");
	public static final DiagramAttributes ATTRIBUTE_TYPE = new DiagramAttributes("xmi:type");
	public static final DiagramAttributes ATTRIBUTE_OUTGOINGEDGES = new DiagramAttributes("outgoingEdges");
	public static final DiagramAttributes ATTRIBUTE_INCOMINGEDGES = new DiagramAttributes("incomingEdges");
	public static final DiagramAttributes ATTRIBUTE_ACTIVITYTYPE = new DiagramAttributes("activityType");
	/**
	 * Every pool, vertex and edge name is read from activityWorkflow, so a vertex without it is
	 * built only if it is a start, an end or a gateway.
	 */
	public static final DiagramAttributes ATTRIBUTE_NAME = new DiagramAttributes("activityWorkflow");

	protected DiagramAttributes(String name) {
		super(name);
	}

}
