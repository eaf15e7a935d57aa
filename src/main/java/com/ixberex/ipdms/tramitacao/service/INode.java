package com.ixberex.ipdms.tramitacao.service;

/**
 * Wrapper for jbpm nodes implementations
 */
public interface INode {
	/**
	 * The id is a long engine id, and getProcessDefinitionId ties the node to its definition.
	 */
	long getId();
	
	String getName();
	
	long getProcessDefinitionId();

}
