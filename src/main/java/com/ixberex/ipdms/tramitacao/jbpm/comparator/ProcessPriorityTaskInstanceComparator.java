/*
 * Orders task instances by the priority of the online service behind each task. The priority is
 * fetched from the repository on every comparison, using the task id as the service nid.
 */
package com.ixberex.ipdms.tramitacao.jbpm.comparator;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessPriorityTaskInstanceComparator extends AbstractTaskInstanceComparator{

	private static final long serialVersionUID = -7425911732711361338L;
	
	private static final Log log = LogFactory.getLog(ProcessPriorityTaskInstanceComparator.class);
		
	private final IServicoOnlineRepository soRepository;

	public ProcessPriorityTaskInstanceComparator(boolean ascending, IServicoOnlineRepository soRepository) {
		super(ascending);
		this.soRepository = soRepository;
	}

	@Override
	public int compare(ITaskInstance o1, ITaskInstance o2) {
		// The int difference orders by priority, e.g. priorities 2 and 5 give -3 ascending,
		// placing the first task before the second.
		if(ascending)
			return getProcessPriority(o1) - getProcessPriority(o2);
		else
			return getProcessPriority(o2) - getProcessPriority(o1);
	}

	private int getProcessPriority(ITaskInstance t) {
		ServicoOnline so = soRepository.getProcessoByNid((int) t.getId());
		if(so == null){
			log.warn("ServicoOnline of Notification with nid " + t.getId() + " not found!");
			// A task whose service is not found is logged and treated as priority 10.
			return 10;
		}
		return so.getPriority().toInt();
	}

}
