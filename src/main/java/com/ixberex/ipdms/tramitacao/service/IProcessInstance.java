package com.ixberex.ipdms.tramitacao.service;

/**
 * Wrapper for jbpm process implementantions
 */
public interface IProcessInstance {
	/**
	 * The id is the engine's numeric id, separate from the string keys returned below.
	 */
	long getId();

	boolean isEnded();

	/**
	 * Indicates that a process has been deactivated. A deactivated process can
	 * be reactivated.
	 */
	boolean isSuspended();

	/**
	 * Process business key
	 * 
	 * @return
	 */
	String getInstanceKey();

	String getProcessDefinitionName();

	/**
	 * Retornará o número do processo
	 * 
	 * @return
	 */
	String getProcId();

	/**
	 * Returns the calling process when this instance runs as a sub-process.
	 */
	IProcessInstance getParent();
	
	/**
	 * This key is separate from getInstanceKey and getProcId, so callers must pick the right one.
	 */
	String getKey();
	
}
