/*
 * Orders task instances alphabetically by the variant title of the online service behind each
 * task. The service is looked up in the repository for each compared task, with the task id
 * narrowed to int as the nid.
 */
package com.ixberex.ipdms.tramitacao.jbpm.comparator;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessTypeTaskInstanceComparator extends AbstractTaskInstanceComparator {

	private static final long serialVersionUID = 3117560720715019162L;

	private static final Log log = LogFactory.getLog(ProcessTypeTaskInstanceComparator.class);
	
	private final IServicoOnlineRepository soRepository;

	public ProcessTypeTaskInstanceComparator(boolean ascending, IServicoOnlineRepository soRepository) {
		super(ascending);
		this.soRepository = soRepository;
	}

	@Override
	public int compare(ITaskInstance o1, ITaskInstance o2) {
		if(ascending){
			String processName1 = getProcessName(o1);
			String processName2 = getProcessName(o2);
			return processName1.compareTo(processName2);
		} else {
			return getProcessName(o2).compareTo(getProcessName(o1));
		}
	}

	private String getProcessName(ITaskInstance t) {
		ServicoOnline so = soRepository.getProcessoByNid((int) t.getId());
		// A missing service is logged and compares as an empty title, placing its task first in
		// ascending order.
		if(so == null){
			log.warn("ServicoOnline of Notification with nid " + t.getId() + " not found!");
			return "";
		}
		// Titles are compared with String.compareTo, which is case-sensitive, so "Z" sorts before
		// "a".
		return so.getVariante().getTitulo();
	}

}
