/*
 * Base for the task-instance comparators: it holds the sort direction. Each subclass compares in
 * natural order when ascending is true and swaps its operands otherwise.
 */
package com.ixberex.ipdms.tramitacao.jbpm.comparator;

import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import java.io.Serializable;
import java.util.Comparator;

public abstract class AbstractTaskInstanceComparator implements Comparator<ITaskInstance>, Serializable{

	private static final long serialVersionUID = -6402471102467290812L;
	
	protected final boolean ascending;
	
	public AbstractTaskInstanceComparator(boolean ascending) {
		this.ascending = ascending;
	}

}
