/*
 * Orders task instances by the title of the workflow stage they belong to. It uses a lookup built
 * once in the constructor from the given stages, keyed by each stage's workflow activity and
 * matched against the task name.
 */
package com.ixberex.ipdms.tramitacao.jbpm.comparator;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityTaskInstanceComparator extends AbstractTaskInstanceComparator{

	private static final long serialVersionUID = -5200765390481904450L;

	private static final Log log = LogFactory.getLog(ActivityTaskInstanceComparator.class);
	
	private final Map<String, String> activities = new HashMap<String, String>();
	
	public ActivityTaskInstanceComparator(boolean ascending, List<Etapa> etapas) {
		super(ascending);
		for (Etapa etapa : etapas) {
			// If two stages share a workflow activity, the later stage's title replaces the
			// earlier one.
			activities.put(etapa.getWorkflowActivity(), etapa.getTitulo());
		}
	}

	@Override
	public int compare(ITaskInstance o1, ITaskInstance o2) {
		if(ascending) 
			return getActivityName(o1).compareTo(getActivityName(o2));
		else
			return getActivityName(o2).compareTo(getActivityName(o1));
	}

	private String getActivityName(ITaskInstance t) {
		String titulo = activities.get(t.getName());
		// Tasks with no matching stage compare as an empty title, so they sort first ascending and
		// last descending.
		if(titulo == null){
			log.warn("Could not find Titulo of activity name: " + t.getName());
			return "";
		}
		return titulo;
	}

}
