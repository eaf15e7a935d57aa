/*
 * Defines fixed string constants as commons-lang Enum instances. They cover fully qualified jBPM
 * handler class names, event type values, XML element names of a process definition, and attribute
 * names and values. Constants are compared and looked up by their name string, so each string is
 * the value that matters.
 */
package com.ixberex.ipdms.services.enums;

public class ProcessDefinitionEnum extends org.apache.commons.lang.enums.Enum {

	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 1L;
	
	/* XML DEFINIÇÕES DE HANDLERS  */
	
	// Handlers
	public static final ProcessDefinitionEnum HANDLER_ASSIGNMENT = new ProcessDefinitionEnum("com.ixberex.ipdms.tramitacao.jbpm.JBPMAssignHandler");
	/**
	 * These values are fully qualified class names, so moving or renaming those handler classes
	 * means changing these strings.
	 */
	public static final ProcessDefinitionEnum HANDLER_NODE_ENTER = new ProcessDefinitionEnum("com.ixberex.ipdms.tramitacao.jbpm.JBPMEndProcess");
	public static final ProcessDefinitionEnum HANDLER_NODE_LEAVE = new ProcessDefinitionEnum("com.ixberex.ipdms.tramitacao.jbpm.ProcessStartCheck");
	/**
	 * Event type values, as opposed to the class names held by the handler constants above.
	 */
	public static final ProcessDefinitionEnum PARAMETER_NODE_ENTER = new ProcessDefinitionEnum("node-enter");
	public static final ProcessDefinitionEnum PARAMETER_NODE_LEAVE = new ProcessDefinitionEnum("node-leave");
	
	
	// Outros Parâmetros
	public static final ProcessDefinitionEnum TAG_START_STATE = new ProcessDefinitionEnum("start-state");
	public static final ProcessDefinitionEnum TAG_END_STATE = new ProcessDefinitionEnum("end-state");
	public static final ProcessDefinitionEnum TAG_TASK_NODE = new ProcessDefinitionEnum("task-node");
	public static final ProcessDefinitionEnum TAG_PROCESS_STATE = new ProcessDefinitionEnum("process-state");
	public static final ProcessDefinitionEnum TAG_TASK = new ProcessDefinitionEnum("task");
	public static final ProcessDefinitionEnum TAG_ASSIGNMENT = new ProcessDefinitionEnum("assignment");
	public static final ProcessDefinitionEnum TAG_EVENT = new ProcessDefinitionEnum("event");
	public static final ProcessDefinitionEnum TAG_SUBPROCESSO = new ProcessDefinitionEnum("sub-process");
	public static final ProcessDefinitionEnum TAG_VARIABLE = new ProcessDefinitionEnum("variable");
	public static final ProcessDefinitionEnum TAG_ACTION = new ProcessDefinitionEnum("action");
	public static final ProcessDefinitionEnum TAG_TRANSITION = new ProcessDefinitionEnum("transition");
	
	/**
	 * Attribute names used on those elements.
	 */
	public static final ProcessDefinitionEnum PARAMETER_XMLNS = new ProcessDefinitionEnum("xmlns");
	public static final ProcessDefinitionEnum PARAMETER_NAME = new ProcessDefinitionEnum("name");
	public static final ProcessDefinitionEnum PARAMETER_CLASS = new ProcessDefinitionEnum("class");
	/**
	 * Attribute values rather than attribute names.
	 */
	public static final ProcessDefinitionEnum PARAMETER_START_STATE_VALUE = new ProcessDefinitionEnum("start");
	public static final ProcessDefinitionEnum PARAMETER_END_STATE_VALUE = new ProcessDefinitionEnum("end");
	public static final ProcessDefinitionEnum PARAMETER_TYPE = new ProcessDefinitionEnum("type");
	public static final ProcessDefinitionEnum PARAMETER_ACCESS = new ProcessDefinitionEnum("access");
	public static final ProcessDefinitionEnum PARAMETER_MAPPED_NAME = new ProcessDefinitionEnum("mapped-name");
	public static final ProcessDefinitionEnum PARAMETER_DESCRIPTION = new ProcessDefinitionEnum("description");
	public static final ProcessDefinitionEnum PARAMETER_TO = new ProcessDefinitionEnum("to");
	
	/**
	 * A single value holding both access modes separated by a comma, "read,write", not two
	 * separate constants.
	 */
	public static final ProcessDefinitionEnum PARAMETER_ACCESS_LEVEL = new ProcessDefinitionEnum("read,write");
	
	

	/**
	 * The private constructor limits instances to the constants above. commons-lang Enum rejects a
	 * duplicate or empty name with IllegalArgumentException, so every new constant needs a
	 * distinct non-empty string.
	 */
	private ProcessDefinitionEnum(String name) {
		
		super(name);
				
	}

}
