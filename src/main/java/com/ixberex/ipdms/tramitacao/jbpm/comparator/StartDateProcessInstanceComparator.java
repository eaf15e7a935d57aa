/*
 * Orders task instances by the start date of the process instance each belongs to, so tasks of the
 * same process instance compare as equal; descending order swaps the operands.
 */
package com.ixberex.ipdms.tramitacao.jbpm.comparator;

import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

public class StartDateProcessInstanceComparator extends AbstractTaskInstanceComparator{

	private static final long serialVersionUID = 1L;

	public StartDateProcessInstanceComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	public int compare(ITaskInstance o1, ITaskInstance o2) {
		if(ascending)
			return o1.getProcessInstanceStartDate().compareTo(o2.getProcessInstanceStartDate());
		else
			return o2.getProcessInstanceStartDate().compareTo(o1.getProcessInstanceStartDate());
	}

}
