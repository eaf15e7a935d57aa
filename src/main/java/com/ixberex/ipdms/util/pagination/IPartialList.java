/*
 * One slice of process instances together with the size of the full result, as returned by paged
 * process searches.
 */
package com.ixberex.ipdms.util.pagination;

import com.ixberex.ipdms.tramitacao.service.IProcessInstance;

import java.util.List;

public interface IPartialList {
	
	List<IProcessInstance> getPartialList(); 
	long getFullListSize();

}
