/*
 * Orders task instances by their own start date, earliest first when ascending and latest first
 * otherwise, using the dates' natural order.
 */
package com.ixberex.ipdms.tramitacao.jbpm.comparator;

import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

public class StartDateTaskInstanceComparator extends AbstractTaskInstanceComparator{

	private static final long serialVersionUID = 6966194736082391368L;

	public StartDateTaskInstanceComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	public int compare(ITaskInstance o1, ITaskInstance o2) {
		if(ascending)
			return o1.getStartDate().compareTo(o2.getStartDate());
		else
			return o2.getStartDate().compareTo(o1.getStartDate());
	}

}
