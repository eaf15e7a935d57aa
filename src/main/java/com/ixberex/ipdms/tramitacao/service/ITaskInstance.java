package com.ixberex.ipdms.tramitacao.service;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper for jbpm task implementations
 */
public interface ITaskInstance extends Comparable<ITaskInstance> {

	/**
	 * Implementations must keep compareTo in line with these fields because lists of tasks are
	 * sorted by it.
	 */
	long getId();

	String getName();

	Calendar getStartDate();

	Calendar getEndDate();

	boolean isEnded();

	/**
	 * Tasks are only suspended in conjunction with processes. This means a task is suspended if either the
	 * task itself is suspended, or one of its parent processes is suspended.
	 */
	boolean isSuspended();

	String getActorId();

	/**
	 * The variables map and the pooled actors set are raw types, so element types are not checked.
	 */
	Map getVariables();

	Set getPooledActors();

	/**
	 * The activity id refers to the node the task belongs to.
	 */
	long getActivityId();

	String getProcessInstanceKey();
	
	String getProcessDefinitionName();
	
	Calendar getProcessInstanceStartDate();
	
	/**
	 * A task está aberta caso não tenha passado no nó de decisão
	 * @return
	 */
	boolean isOpen();

}
